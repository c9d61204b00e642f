// Stand-in for Minecraft's fluid type.
package net.minecraft.world.level.material;

public class Fluid {
}
