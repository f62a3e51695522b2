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
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.imageio.ImageIO;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.AdvancementToast;
import net.minecraft.client.gui.components.toasts.RecipeToast;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.PlayerChatMessage;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

public final class KnotClient {
    /**
     * Unlike Fabric's real KnotClient, whose main launches the game, this main loads the mod
     * itself and then plays host events read from standard input, one a line, until input ends or
     * a line reads "quit".
     */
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
            case "leave" -> {
                ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ClientPacketListener(), client);
                client.level = null;
                client.player = null;
            }
            case "actionbar", "actionbar!" -> client.gui.setOverlayMessage(Component.literal(text), words[0].endsWith("!"));
            case "music" -> client.gui.setNowPlaying(Component.literal(text));
            case "effect" -> client.player.addEffect(new MobEffectInstance(Identifier.fromNamespaceAndPath("minecraft", words[1]),
                    Integer.parseInt(words[2]), text.contains(" ambient"), text.contains(" infinite")));
            case "server", "client" -> client.chatListener.handleSystemMessage(Component.literal(text), words[0].equals("server"));
            case "chat" -> client.chatListener.showMessageToPlayer(new ChatType.Bound(), new PlayerChatMessage(),
                    Component.literal("<Player> " + text), new GameProfile(UUID.randomUUID(), "Player"), false, Instant.now());
            case "advancement" -> {
                String title = text.substring(words[1].length()).trim();
                client.toastManager.addToast(new AdvancementToast(new AdvancementHolder(Identifier.fromNamespaceAndPath("minecraft", title),
                        new Advancement(Optional.of(new DisplayInfo(new ItemStack(words[1]), Component.literal(title)))))));
            }
            case "recipe" -> client.toastManager.addToast(new RecipeToast(new ItemStack(words[1])));
            case "tick" -> {
                for (int tick = words.length > 1 ? Integer.parseInt(words[1]) : 1; tick > 0; tick--) {
                    client.tick();
                }
            }
            case "frame" -> {
                List<String> lines = new ArrayList<>(client.frame.drawn);
                client.chatListener.received.forEach(message -> lines.add("minecraft:chat \"" + message + "\""));
                client.toastManager.shown.forEach(toast -> lines.add("minecraft:toasts " + toast));
                // Vanilla chat and toasts are shown once, in the first frame printed after they came.
                client.chatListener.received.clear();
                client.toastManager.shown.clear();
                return lines.isEmpty() ? "(nothing drawn)" : String.join("\n", lines);
            }
            case "shot" -> ImageIO.write(client.frame.image, "png", new File(text));
            default -> {
                return "unknown event: " + line;
            }
        }
        return "";
    }
}
