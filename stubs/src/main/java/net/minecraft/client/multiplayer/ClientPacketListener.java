// Stand-in for Minecraft's connection to a world; the game is not served here.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
