// Stand-in for Minecraft's dropped item.
package net.minecraft.world.entity.item;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public record ItemEntity(Vec3 position, ItemStack item) {
}
