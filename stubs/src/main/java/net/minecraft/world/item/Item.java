// Stand-in for Minecraft's item type.
package net.minecraft.world.item;

public record Item(String name) {
}
