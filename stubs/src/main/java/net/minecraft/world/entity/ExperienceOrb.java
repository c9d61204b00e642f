// Stand-in for Minecraft's experience orb.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public record ExperienceOrb(Vec3 position, int value) {
    public static void award(ServerLevel level, Vec3 position, int amount) {
        // One orb takes the whole amount; Minecraft's award splits it into several orbs of set
        // sizes.
        level.addFreshEntity(new ExperienceOrb(position, amount));
    }
}
