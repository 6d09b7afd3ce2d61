// Stand-in for Minecraft's ItemStack: an item in a slot, or EMPTY.
package net.minecraft.world.item;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    // Is empty
    public boolean m_41619_() {
        return item == null;
    }

    // Its item
    public Item m_41720_() {
        return item;
    }
}
