// Stand-in for Minecraft's living entity: dying in a server level drops its loot.
package net.minecraft.world.entity;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LivingEntity extends Entity {
    private final Direction direction;

    public LivingEntity(Level level, Vec3 position, Direction direction) {
        super(level, position);
        this.direction = direction;
    }

    public Direction getDirection() { return direction; }

    public void die(DamageSource source) {
        if (level() instanceof ServerLevel serverLevel) dropAllDeathLoot(serverLevel, source);
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        dropEquipment(level);
    }

    protected void dropEquipment(ServerLevel level) {
    }
}
