// Stand-in for Minecraft's damage source, holding its damage type.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(String type) {
    public boolean is(String type) { return this.type.equals(type); }

    // No attacker is modelled.
    public Entity getEntity() { return null; }
}
