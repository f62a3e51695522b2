/*
 * Stand-in for Minecraft's toast manager; the game is not served here. It keeps the toasts that
 * vanilla shows. addToast runs the mod's injectors first, as woven code does.
 */
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public class ToastManager {
    public final List<Toast> shown = new ArrayList<>();

    public void addToast(Toast toast) {
        if (FabricLoaderImpl.inject(this, "addToast", toast) == null) {
            this.shown.add(toast);
        }
    }
}
