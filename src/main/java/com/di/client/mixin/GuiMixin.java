/*
 * Intercepts the HUD's action bar and now-playing entry points at their start. When the mod and
 * the matching setting are both on, the text goes to the overlay's push methods and the vanilla
 * call is cancelled; otherwise vanilla proceeds untouched.
 */
package com.di.client.mixin;

import com.di.client.config.DynamicIslandConfig;
import com.di.client.ui.DynamicIslandOverlay;

import net.minecraft.client.gui.Gui;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Redirects action bar and now-playing messages to DynamicIslandOverlay.
 */
@Mixin(Gui.class)
public class GuiMixin {
    @Inject(method = "setOverlayMessage", at = @At("HEAD"), cancellable = true)
    private void dynamicIsland$redirectOverlayMessage(Component message, boolean tinted, CallbackInfo ci) {
        // Settings are read on every message, so toggling an option takes effect from the next
        // message onward.
        if (!DynamicIslandConfig.get().enabled() || !DynamicIslandConfig.get().actionBar()) {
            return;
        }
        DynamicIslandOverlay.pushActionBar(message, tinted);
        // Cancelling after the hand-off keeps vanilla from showing the same text a second time.
        ci.cancel();
    }

    @Inject(method = "setNowPlaying", at = @At("HEAD"), cancellable = true)
    private void dynamicIsland$redirectNowPlaying(Component message, CallbackInfo ci) {
        if (!DynamicIslandConfig.get().enabled() || !DynamicIslandConfig.get().music()) {
            return;
        }
        DynamicIslandOverlay.pushNowPlaying(message);
        ci.cancel();
    }
}
