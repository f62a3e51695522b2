// Stand-in for Minecraft's chat types; the game is not served here.
package net.minecraft.network.chat;

public final class ChatType {
    public record Bound() {
    }
}
