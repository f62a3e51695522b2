/*
 * Stand-in for Minecraft's advancement toast; the game is not served here. It declares the mod's
 * accessor interface, which stands for what Mixin adds to the class when it loads.
 */
package net.minecraft.client.gui.components.toasts;

import com.di.client.mixin.AdvancementToastAccessor;

import net.minecraft.advancements.AdvancementHolder;

public class AdvancementToast implements Toast, AdvancementToastAccessor {
    private final AdvancementHolder advancement;

    public AdvancementToast(AdvancementHolder advancement) {
        this.advancement = advancement;
    }

    @Override
    public AdvancementHolder dynamicIsland$getAdvancement() {
        return this.advancement;
    }

    @Override
    public String toString() {
        return "AdvancementToast[" + this.advancement.id() + "]";
    }
}
