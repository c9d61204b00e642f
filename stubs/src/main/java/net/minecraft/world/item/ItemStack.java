// Stand-in for Minecraft's item stack.
package net.minecraft.world.item;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);

    private final Item item;
    private final int count;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return item; }
    public int getCount() { return count; }
    public boolean isEmpty() { return item == Items.AIR || count <= 0; }
    /**
     * Copying an empty stack gives a new object here, where Minecraft returns EMPTY.
     */
    public ItemStack copy() { return new ItemStack(item, count); }

    @Override
    public String toString() { return count + " " + item.name(); }
}
