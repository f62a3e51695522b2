/*
 * Stand-in for Minecraft's HUD; the game is not served here. It keeps the action bar message for
 * 60 ticks and draws vanilla's status effect icons and action bar. Each method that the mod's
 * mixins target runs their injectors first, as woven code does.
 */
package net.minecraft.client.gui;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.effect.MobEffectInstance;

public class Gui {
    private Component overlayMessage;
    private boolean tinted;
    private int overlayMessageTime;

    public void setOverlayMessage(Component message, boolean tinted) {
        if (FabricLoaderImpl.inject(this, "setOverlayMessage", message, tinted) != null) {
            return;
        }
        this.overlayMessage = message;
        this.tinted = tinted;
        this.overlayMessageTime = 60;
    }

    public void setNowPlaying(Component message) {
        if (FabricLoaderImpl.inject(this, "setNowPlaying", message) != null) {
            return;
        }
        // Uses a fixed English prefix, unlike Minecraft, which builds this text from a translation
        // key.
        this.overlayMessage = Component.literal("Now Playing: " + message.getString());
        this.tinted = true;
        this.overlayMessageTime = 60;
    }

    public void tick() {
        this.overlayMessageTime = Math.max(0, this.overlayMessageTime - 1);
    }

    public void extractEffects(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (FabricLoaderImpl.inject(this, "extractEffects", graphics, deltaTracker) != null || Minecraft.getInstance().player == null) {
            return;
        }
        int x = graphics.guiWidth();
        for (MobEffectInstance effect : Minecraft.getInstance().player.getActiveEffects()) {
            x -= 25;
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, getMobEffectSprite(effect.getEffect()), x, 1, 18, 18);
        }
    }

    /** Vanilla's action bar layer. */
    public void extractOverlayMessage(GuiGraphicsExtractor graphics) {
        if (this.overlayMessageTime > 0 && !this.overlayMessage.getString().isEmpty()) {
            Font font = Minecraft.getInstance().font;
            String text = this.overlayMessage.getString();
            // Draws in one fixed colour at full opacity while time remains, unlike Minecraft,
            // which fades the text out and cycles its colour when tinted.
            graphics.text(font, new FormattedCharSequence(text), (graphics.guiWidth() - font.width(text)) / 2, graphics.guiHeight() - 68, this.tinted ? 0xFFFFFF55 : 0xFFFFFFFF, true);
        }
    }

    public static Identifier getMobEffectSprite(Identifier effect) {
        return Identifier.fromNamespaceAndPath(effect.namespace(), "mob_effect/" + effect.path());
    }
}
