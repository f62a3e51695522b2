/*
 * Stand-in for Fabric's launcher and for the game that it starts; neither is served here. It loads
 * the mod through the stand-in loader, then plays the host's part from standard input, one event a
 * line (see the README), and prints what an event shows.
 */
package net.fabricmc.loader.impl.launch.knot;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.imageio.ImageIO;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;

public final class KnotClient {
    public static void main(String[] args) throws Exception {
        System.setProperty(FabricLoaderImpl.GAME_DIR, args.length > 0 ? args[0] : ".");
        FabricLoaderImpl.load();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null && !line.trim().equals("quit"); line = input.readLine()) {
            try {
                String shown = handle(line.trim());
                if (!shown.isEmpty()) {
                    System.out.println(shown);
                }
            } catch (RuntimeException | IOException exception) {
                System.out.println("skipped: " + line + " (" + exception + ")");
            }
        }
    }

    /** Plays one host event; returns what it shows, if anything. */
    public static String handle(String line) throws IOException {
        Minecraft client = Minecraft.getInstance();
        String[] words = line.split(" +");
        String text = line.substring(words[0].length()).trim();
        switch (words[0]) {
            case "join" -> {
                client.level = new ClientLevel();
                client.player = new LocalPlayer();
            }
            case "actionbar", "actionbar!" -> client.gui.setOverlayMessage(Component.literal(text), words[0].endsWith("!"));
            case "music" -> client.gui.setNowPlaying(Component.literal(text));
            case "effect" -> client.player.addEffect(new MobEffectInstance(Identifier.fromNamespaceAndPath("minecraft", words[1]),
                    Integer.parseInt(words[2]), text.contains(" ambient"), text.contains(" infinite")));
            case "tick" -> {
                for (int tick = words.length > 1 ? Integer.parseInt(words[1]) : 1; tick > 0; tick--) {
                    client.tick();
                }
            }
            case "frame" -> {
                return client.frame.drawn.isEmpty() ? "(nothing drawn)" : String.join("\n", client.frame.drawn);
            }
            case "shot" -> ImageIO.write(client.frame.image, "png", new File(text));
            default -> {
                return "unknown event: " + line;
            }
        }
        return "";
    }
}
