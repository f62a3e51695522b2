// Stand-in for how Minecraft shows an advancement; the game is not served here.
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class DisplayInfo {
    private final ItemStack icon;
    private final Component title;

    public DisplayInfo(ItemStack icon, Component title) {
        this.icon = icon;
        this.title = title;
    }

    public ItemStack getIcon() {
        return this.icon;
    }

    public Component getTitle() {
        return this.title;
    }
}
