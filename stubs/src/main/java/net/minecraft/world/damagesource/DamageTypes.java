// Stand-in for Minecraft's damage types: the four the mod asks for, and a plain one.
package net.minecraft.world.damagesource;

public class DamageTypes {
    public static final String GENERIC = "generic";
    public static final String FELL_OUT_OF_WORLD = "fell_out_of_world";
    public static final String IN_FIRE = "in_fire";
    public static final String ON_FIRE = "on_fire";
    public static final String LAVA = "lava";
}
