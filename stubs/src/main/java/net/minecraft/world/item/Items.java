// Stand-in for Minecraft's item registry: the barrier the mod uses, and two items to carry.
package net.minecraft.world.item;

public class Items {
    public static final Item AIR = new Item("air");
    public static final Item BARRIER = new Item("barrier");
    public static final Item DIAMOND = new Item("diamond");
    public static final Item COBBLESTONE = new Item("cobblestone");
}
