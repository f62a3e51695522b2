// Stand-in for Minecraft's client world; the game is not served here.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
