package com.di.client.mixin;

import com.di.client.config.DynamicIslandConfig;
import com.di.client.ui.DynamicIslandOverlay;
import com.di.client.ui.DynamicIslandOverlay.IslandNotification;
import com.di.client.ui.DynamicIslandOverlay.NotificationKind;

import java.util.Optional;

import net.minecraft.advancements.DisplayInfo;
import net.minecraft.client.gui.components.toasts.AdvancementToast;
import net.minecraft.client.gui.components.toasts.RecipeToast;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Redirects advancement and recipe toasts to DynamicIslandOverlay. pushToast checks no options, so
 * they are checked here; with the island or the toast's option off, vanilla shows the toast.
 */
@Mixin(ToastManager.class)
public class ToastManagerMixin {
    @Inject(method = "addToast", at = @At("HEAD"), cancellable = true)
    private void dynamicIsland$redirectToast(Toast toast, CallbackInfo ci) {
        DynamicIslandConfig config = DynamicIslandConfig.get();
        if (!config.enabled()) {
            return;
        }

        if (toast instanceof AdvancementToast && config.advancements()) {
            Optional<DisplayInfo> display = ((AdvancementToastAccessor) toast).dynamicIsland$getAdvancement().value().display();
            if (display.isPresent()) {
                // Remembered first, so the chat line announcing it is not shown again.
                DynamicIslandOverlay.rememberAdvancement(display.get().getTitle());
                DynamicIslandOverlay.pushToast(new IslandNotification(NotificationKind.ADVANCEMENT, display.get().getTitle(), Component.empty(), display.get().getIcon(), 0xFFD45E, 80));
                ci.cancel();
            }
        } else if (toast instanceof RecipeToast && config.recipes()) {
            // Vanilla adds the toast before it knows the recipe, so the text is generic.
            DynamicIslandOverlay.pushToast(new IslandNotification(NotificationKind.RECIPE, Component.literal("Recipe Unlocked"), Component.literal("Check your recipe book"), ItemStack.EMPTY, 0x9CF07A, 64));
            ci.cancel();
        }
    }
}
