// Stand-in for Minecraft's recipe toast, showing an item; the game is not served here.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.world.item.ItemStack;

public record RecipeToast(ItemStack item) implements Toast {
}
