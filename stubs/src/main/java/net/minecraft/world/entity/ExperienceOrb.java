// Stand-in for Minecraft's experience orb.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    private final int value;

    public ExperienceOrb(ServerLevel level, Vec3 position, int value) {
        super(level, position);
        this.value = value;
    }

    public int getValue() { return value; }

    public static void award(ServerLevel level, Vec3 position, int amount) {
        level.addFreshEntity(new ExperienceOrb(level, position, amount));
    }
}
