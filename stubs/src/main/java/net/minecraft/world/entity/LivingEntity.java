// Stand-in for Minecraft's living entity: dying in a server level drops its loot and experience.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LivingEntity extends Entity {
    private final Level level;
    private final Vec3 position;
    private final Direction direction;

    public LivingEntity(Level level, Vec3 position, Direction direction) {
        this.level = level;
        this.position = position;
        this.direction = direction;
    }

    public Level level() { return level; }
    public Vec3 position() { return position; }
    public Direction getDirection() { return direction; }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(position.x()), (int) Math.floor(position.y()), (int) Math.floor(position.z()));
    }

    /**
     * Unlike Minecraft's die, this has no check for an entity already dead or removed, and it does
     * nothing but drop loot in a server level.
     */
    public void die(DamageSource source) {
        if (level instanceof ServerLevel serverLevel) dropAllDeathLoot(serverLevel, source);
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        dropEquipment(level);
        dropExperience(level, source.getEntity());
    }

    protected void dropExperience(ServerLevel level, Entity entity) {
        int experience = getBaseExperienceReward(level);
        if (experience > 0) ExperienceOrb.award(level, position, experience);
    }

    protected int getBaseExperienceReward(ServerLevel level) { return 0; }

    protected void dropEquipment(ServerLevel level) {
    }
}
