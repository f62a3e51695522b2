package com.di;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.di.client.config.DynamicIslandConfig;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J1 to J3: the mod's start through its fabric.mod.json entrypoints, and its settings file. */
class StartTest {
    @BeforeEach
    void reset() throws IOException {
        Game.reset();
    }

    @Test
    void modStartLogsReady() {
        // Game.LOG holds what was written to standard error during the start.
        assertTrue(Game.LOG.contains("Dynamic Island UI is ready."), Game.LOG);
    }

    @Test
    void clientStartAttachesTheIslandBeforeTheActionBarAndTicksIt() {
        // The registry starts with only the vanilla action bar layer, so the island coming first
        // proves it was attached before that layer.
        assertEquals(List.of("dynamic-island:dynamic_island", "minecraft:overlay_message"),
                HudElementRegistry.LAYERS.stream().map(Map.Entry::getKey).map(Identifier::toString).toList());
        // Only the tick callback raises the idle capsule once a world is loaded.
        assertTrue(Game.play("frame").contains(Game.ISLAND + "box"));
    }

    @Test
    void settingsFileIsWrittenWithDefaultsReadBackInRangeAndRewrittenBySetters() throws IOException {
        // Compared as JSON trees, so key order and spacing do not matter; the lenient parser
        // accepts the unquoted keys.
        assertEquals(JsonParser.parseString("{enabled: true, compactIdle: true, actionBar: true, advancements: true, recipes: true,"
                + " systemMessages: true, playerChat: true, music: true, passiveStatusEffectIcon: true, showProgressBar: true,"
                + " displayDuration: 72, islandSize: 3, islandPosition: 0}"), JsonParser.parseString(Game.FIRST_CONFIG));

        // Taken before load(), so the asserts below prove load() updates this same object in
        // place.
        DynamicIslandConfig config = DynamicIslandConfig.get();
        Files.writeString(Game.CONFIG, "{\"music\": false, \"displayDuration\": 500, \"islandSize\": 0, \"islandPosition\": 7}");
        DynamicIslandConfig.load();
        assertFalse(config.music());
        assertTrue(config.enabled());
        // 500 is cut to 200, 0 raised to 1 and 7 cut to 1; enabled, missing from the file, stays
        // true.
        assertEquals(List.of(200, 1, 1), List.of(config.displayDuration(), config.islandSize(), config.islandPosition()));
        Files.writeString(Game.CONFIG, "{\"displayDuration\": 0, \"islandSize\": 9, \"islandPosition\": -2}");
        DynamicIslandConfig.load();
        // 0 is raised to 40, 9 cut to 5 and -2 raised to 0, so the ranges are 40 to 200, 1 to 5
        // and 0 to 1.
        assertEquals(List.of(40, 5, 0), List.of(config.displayDuration(), config.islandSize(), config.islandPosition()));

        config.setIslandSize(12);
        String written = Files.readString(Game.CONFIG);
        // The setter clamps 12 to 5 and writes every setting, including the 40 from the last load.
        assertTrue(written.contains("\"islandSize\": 5") && written.contains("\"displayDuration\": 40"), written);
        // A file that does not parse keeps the values in memory.
        Files.writeString(Game.CONFIG, "{\"islandSize\": \"big\"}");
        DynamicIslandConfig.load();
        assertEquals(5, config.islandSize());
    }
}
