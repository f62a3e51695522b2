package com.di;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.di.client.config.DynamicIslandConfig;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.fabricmc.loader.impl.launch.knot.KnotClient;

/**
 * Starts the mod once per test run, as the game does, in a temporary game dir, and plays host
 * events through the stand-in launcher.
 */
final class Game {
    static final String ISLAND = "dynamic-island:dynamic_island ";
    static final Path CONFIG;
    /** What the mod logged while it started, and the settings file that the start wrote. */
    static final String LOG;
    static final String FIRST_CONFIG;

    static {
        try {
            Path dir = Files.createTempDirectory("game");
            System.setProperty(FabricLoaderImpl.GAME_DIR, dir.toString());
            PrintStream err = System.err;
            ByteArrayOutputStream log = new ByteArrayOutputStream();
            System.setErr(new PrintStream(log, true));
            try {
                FabricLoaderImpl.load();
            } finally {
                System.setErr(err);
            }
            LOG = log.toString();
            CONFIG = dir.resolve("config/dynamic-island.json");
            FIRST_CONFIG = Files.readString(CONFIG);
        } catch (IOException | ReflectiveOperationException exception) {
            throw new ExceptionInInitializerError(exception);
        }
    }

    /** Plays host events, one a line as typed into the launcher; returns what they showed. */
    static String play(String... events) {
        StringBuilder shown = new StringBuilder();
        try {
            for (String event : events) {
                shown.append(KnotClient.handle(event)).append('\n');
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return shown.toString();
    }

    /** Default settings, a world just joined, an idle island and nothing new in vanilla chat or toasts. */
    static void reset() throws IOException {
        Files.writeString(CONFIG, FIRST_CONFIG);
        DynamicIslandConfig.load();
        play("leave", "join", "tick 60", "frame");
    }

    /** Whether the island drew this line of text in a frame. */
    static boolean shows(String frame, String text) {
        return frame.contains(ISLAND + "text \"" + text + "\"");
    }

    /** The island's outer box in a frame: x, y, width, height. */
    static int[] capsule(String frame) {
        Matcher box = Pattern.compile(ISLAND + "box (\\d+),(\\d+) (\\d+)x(\\d+)").matcher(frame);
        if (!box.find()) {
            return null;
        }
        return new int[] {Integer.parseInt(box.group(1)), Integer.parseInt(box.group(2)), Integer.parseInt(box.group(3)), Integer.parseInt(box.group(4))};
    }
}
