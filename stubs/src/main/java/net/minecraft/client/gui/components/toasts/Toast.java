// Stand-in for Minecraft's toast type; the game is not served here.
package net.minecraft.client.gui.components.toasts;

public interface Toast {
}
