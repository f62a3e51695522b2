/*
 * Hooks the start of the vanilla HUD's status effect drawing and cancels it, so no part of the
 * vanilla effect display is drawn while the condition holds.
 */
package com.di.client.mixin;

import com.di.client.config.DynamicIslandConfig;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Suppresses the vanilla status effect icons when the passive status effect icon option is active.
 */
@Mixin(Gui.class)
public class GuiEffectsMixin {
    @Inject(method = "extractEffects", at = @At("HEAD"), cancellable = true)
    private void dynamicIsland$hideVanillaEffectIcons(
            GuiGraphicsExtractor graphics,
            DeltaTracker deltaTracker,
            CallbackInfo ci) {
        DynamicIslandConfig config = DynamicIslandConfig.get();
        // All three settings must be true. Turning off the mod or compact idle brings the vanilla
        // icons back even when the passive icon option is set.
        if (config.enabled() && config.compactIdle() && config.passiveStatusEffectIcon()) {
            ci.cancel();
        }
    }
}
