/*
 * Stand-in for Minecraft's GUI drawing; the game's renderer is not served here. It paints into an
 * image, text as a block per character and items and sprites as blank placeholder boxes, and keeps
 * one line per thing drawn, headed by the layer drawing it. Fills of one colour on rows that follow
 * each other make one box, so a rounded shape reads as the box around it.
 */
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    public final BufferedImage image;
    public final List<String> drawn = new ArrayList<>();
    /** The layer now drawing; the host sets it. */
    public String layer = "";
    private int[] box;

    public GuiGraphicsExtractor(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public int guiWidth() {
        return this.image.getWidth();
    }

    public int guiHeight() {
        return this.image.getHeight();
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        paint(x1, y1, x2 - x1, y2 - y1, color, true);
        if (this.box != null && this.box[4] == color && this.box[3] == y1 && this.box[5] == this.drawn.size() - 1) {
            this.box[0] = Math.min(this.box[0], x1);
            this.box[2] = Math.max(this.box[2], x2);
            this.box[3] = y2;
            this.drawn.remove(this.box[5]);
        } else {
            this.box = new int[] {x1, y1, x2, y2, color, this.drawn.size()};
        }
        log(String.format("box %d,%d %dx%d #%08X", this.box[0], this.box[1], this.box[2] - this.box[0], this.box[3] - this.box[1], color));
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        for (int index = 0; index < text.text().length(); index++) {
            if (text.text().charAt(index) != ' ') {
                paint(x + index * Font.ADVANCE, y + 1, Font.ADVANCE - 1, 7, color, true);
            }
        }
        log(String.format("text \"%s\" at %d,%d #%08X", text.text(), x, y, color));
    }

    public void item(ItemStack stack, int x, int y, int seed) {
        paint(x, y, 15, 15, 0xFFA0A0A0, false);
        log("item " + stack + " at " + x + "," + y);
    }

    public void blitSprite(String pipeline, Identifier sprite, int x, int y, int width, int height) {
        paint(x, y, width - 1, height - 1, 0xFFA0A0A0, false);
        log("sprite " + sprite + " at " + x + "," + y + " " + width + "x" + height);
    }

    private void log(String line) {
        this.drawn.add(this.layer + " " + line);
    }

    private void paint(int x, int y, int width, int height, int color, boolean filled) {
        Graphics2D graphics = this.image.createGraphics();
        graphics.setColor(new Color(color, true));
        if (filled) {
            graphics.fillRect(x, y, width, height);
        } else {
            graphics.drawRect(x, y, width, height);
        }
        graphics.dispose();
    }
}
