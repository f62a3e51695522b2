// Stand-in for Fabric API's HUD layer registry; Fabric API is not served here. It keeps the
// layers in drawing order, the vanilla action bar among them, so the host can draw them.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    public static final List<Map.Entry<Identifier, HudElement>> LAYERS = new ArrayList<>(List.of(
            Map.entry(VanillaHudElements.OVERLAY_MESSAGE, (graphics, deltaTracker) -> Minecraft.getInstance().gui.extractOverlayMessage(graphics))));

    public static void attachElementBefore(Identifier before, Identifier id, HudElement element) {
        for (int index = 0; index < LAYERS.size(); index++) {
            if (LAYERS.get(index).getKey().equals(before)) {
                LAYERS.add(index, Map.entry(id, element));
                return;
            }
        }
        throw new IllegalArgumentException("No HUD layer " + before);
    }
}
