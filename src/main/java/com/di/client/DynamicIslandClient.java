/*
 * Wires the client side together at startup. Settings load first; then the overlay is advanced by
 * the end-of-tick event, cleared on disconnect, and drawn as a HUD layer.
 */
package com.di.client;

import com.di.DynamicIsland;
import com.di.client.config.DynamicIslandConfig;
import com.di.client.ui.DynamicIslandOverlay;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.resources.Identifier;

public class DynamicIslandClient implements ClientModInitializer {
    private static final Identifier HUD_LAYER = Identifier.fromNamespaceAndPath(DynamicIsland.MOD_ID, "dynamic_island");

    @Override
    public void onInitializeClient() {
        // Runs before any callback is registered, so the first tick and the first draw already see
        // the file's values.
        DynamicIslandConfig.load();
        ClientTickEvents.END_CLIENT_TICK.register(DynamicIslandOverlay::tick);
        // Notifications from the world just left are dropped; the island fades from where it was.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> DynamicIslandOverlay.clear());
        // Slots the island into the HUD order just before the vanilla action bar element, under an
        // identifier built from the mod id.
        HudElementRegistry.attachElementBefore(
                VanillaHudElements.OVERLAY_MESSAGE,
                HUD_LAYER,
                DynamicIslandOverlay::extractRenderState);
    }
}
