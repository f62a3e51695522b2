// Stand-in for Minecraft's frame timing; the game is not served here.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = new DeltaTracker() {
    };
}
