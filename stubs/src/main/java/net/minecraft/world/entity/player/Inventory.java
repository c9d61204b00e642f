// Stand-in for Minecraft's player inventory: 36 main, 4 armour and 1 offhand slot.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] items = new ItemStack[41];

    public Inventory() { clearContent(); }

    public int getContainerSize() { return items.length; }
    /**
     * A slot past 40 throws here; Minecraft's inventory returns an empty stack.
     */
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
    public void clearContent() { Arrays.fill(items, ItemStack.EMPTY); }
}
