// Stand-in for Minecraft's signed player chat message; the game is not served here.
package net.minecraft.network.chat;

public record PlayerChatMessage() {
}
