// Stand-in for Minecraft's damage source, holding its damage type.
package net.minecraft.world.damagesource;

public record DamageSource(String type) {
    public boolean is(String type) { return this.type.equals(type); }
}
