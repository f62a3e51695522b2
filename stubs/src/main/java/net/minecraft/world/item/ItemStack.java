// Stand-in for Minecraft's ItemStack, an item name only; the game is not served here.
package net.minecraft.world.item;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack("air");
    private final String item;

    public ItemStack(String item) {
        this.item = item;
    }

    public boolean isEmpty() {
        return this.item.equals("air");
    }

    public static boolean isSameItemSameComponents(ItemStack left, ItemStack right) {
        return left.item.equals(right.item);
    }

    @Override
    public String toString() {
        return this.item;
    }
}
