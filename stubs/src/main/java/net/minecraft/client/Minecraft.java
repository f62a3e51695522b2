/*
 * Stand-in for Minecraft's client; the game is not served here. It holds what the mod reads, keeps
 * vanilla chat and toasts, and plays the game's loop: a tick runs the client tick event, then draws
 * one HUD frame: vanilla's status effect icons, then the HUD layers in the registry's order.
 */
package net.minecraft.client;

import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.toasts.ToastManager;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.chat.ChatListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public final Gui gui = new Gui();
    public final ChatListener chatListener = new ChatListener();
    public final ToastManager toastManager = new ToastManager();
    public ClientLevel level;
    public LocalPlayer player;
    /** The last HUD frame drawn. */
    public GuiGraphicsExtractor frame = new GuiGraphicsExtractor(480, 270);

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        this.gui.tick();
        this.frame = new GuiGraphicsExtractor(480, 270);
        this.frame.layer = "minecraft:effects";
        this.gui.extractEffects(this.frame, DeltaTracker.ONE);
        for (Map.Entry<Identifier, HudElement> layer : HudElementRegistry.LAYERS) {
            this.frame.layer = layer.getKey().toString();
            layer.getValue().extractRenderState(this.frame, DeltaTracker.ONE);
        }
    }
}
