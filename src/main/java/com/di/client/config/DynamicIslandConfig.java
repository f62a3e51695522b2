/*
 * Holds the mod's settings in one shared instance, saved as pretty-printed JSON in the loader's
 * config folder. load copies a parsed file into that instance field by field and clamps the
 * numeric fields; when no file exists it writes the defaults instead. Every setter stores its
 * value and then rewrites the whole file through save. Callers read through get(), and the
 * instance is only ever updated in place, never replaced.
 */
package com.di.client.config;

import com.di.DynamicIsland;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.util.Mth;

public final class DynamicIslandConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The one instance all callers share. load changes its fields rather than swapping it, so a
     * reference taken from get() stays current.
     */
    private static final DynamicIslandConfig INSTANCE = new DynamicIslandConfig();

    private boolean enabled = true;
    private boolean compactIdle = true;
    private boolean actionBar = true;
    private boolean advancements = true;
    private boolean recipes = true;
    private boolean systemMessages = true;
    private boolean playerChat = true;
    private boolean music = true;
    private boolean passiveStatusEffectIcon = true;
    private boolean showProgressBar = true;
    /**
     * Kept within 40 to 200 by both load and setDisplayDuration, so a file value of 20 becomes 40.
     */
    private int displayDuration = 72;
    private int islandSize = 3;      // 1..5
    private int islandPosition = 0;  // 0..1

    /**
     * Gson can use this private no-arg constructor, so keys missing from the file keep the
     * defaults set above rather than false or 0.
     */
    private DynamicIslandConfig() {
    }

    public static DynamicIslandConfig get() {
        return INSTANCE;
    }

    public static void load() {
        Path path = getConfigPath();

        // On first run the defaults are written out so the file exists for editing, and the
        // in-memory defaults stay as they are.
        if (!Files.exists(path)) {
            save();
            return;
        }

        try (Reader reader = Files.newBufferedReader(path)) {
            // Gson returns null for an empty file, and in that case nothing is copied.
            DynamicIslandConfig loaded = GSON.fromJson(reader, DynamicIslandConfig.class);
            if (loaded != null) {
                INSTANCE.enabled = loaded.enabled;
                INSTANCE.compactIdle = loaded.compactIdle;
                INSTANCE.actionBar = loaded.actionBar;
                INSTANCE.advancements = loaded.advancements;
                INSTANCE.recipes = loaded.recipes;
                INSTANCE.systemMessages = loaded.systemMessages;
                INSTANCE.playerChat = loaded.playerChat;
                INSTANCE.music = loaded.music;
                INSTANCE.passiveStatusEffectIcon = loaded.passiveStatusEffectIcon;
                INSTANCE.showProgressBar = loaded.showProgressBar;
                // Numeric fields are clamped on the way in, so a hand-edited islandSize of 9 lands
                // on 5 and an islandPosition of -3 lands on 0.
                INSTANCE.displayDuration = Mth.clamp(loaded.displayDuration, 40, 200);
                INSTANCE.islandSize = Mth.clamp(loaded.islandSize, 1, 5);
                INSTANCE.islandPosition = Mth.clamp(loaded.islandPosition, 0, 1);
            }
        } catch (IOException | JsonParseException exception) {
            // On a read or parse failure the in-memory values stay as they were, either defaults or
            // earlier settings.
            DynamicIsland.LOGGER.warn("Failed to load Dynamic Island config", exception);
        }
    }

    /**
     * Serializes the whole instance over the existing file. Failures are only logged, so a
     * setter's new value stays in memory even when it can't be written.
     */
    public static void save() {
        Path path = getConfigPath();

        try {
            // Creates the config folder when it is absent, because newBufferedWriter fails on a
            // missing parent directory.
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(INSTANCE, writer);
            }
        } catch (IOException exception) {
            DynamicIsland.LOGGER.warn("Failed to save Dynamic Island config", exception);
        }
    }

    private static Path getConfigPath() {
        return FabricLoader.getInstance().getConfigDir().resolve("dynamic-island.json");
    }

    public boolean enabled() {
        return this.enabled;
    }

    /**
     * Each setter saves immediately, so changing several options costs one full file write per
     * change.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        save();
    }

    public boolean compactIdle() {
        return this.compactIdle;
    }

    public void setCompactIdle(boolean compactIdle) {
        this.compactIdle = compactIdle;
        save();
    }

    public boolean actionBar() {
        return this.actionBar;
    }

    public void setActionBar(boolean actionBar) {
        this.actionBar = actionBar;
        save();
    }

    public boolean advancements() {
        return this.advancements;
    }

    public void setAdvancements(boolean advancements) {
        this.advancements = advancements;
        save();
    }

    public boolean recipes() {
        return this.recipes;
    }

    public void setRecipes(boolean recipes) {
        this.recipes = recipes;
        save();
    }

    public boolean systemMessages() {
        return this.systemMessages;
    }

    public void setSystemMessages(boolean systemMessages) {
        this.systemMessages = systemMessages;
        save();
    }

    public boolean music() {
        return this.music;
    }

    public void setMusic(boolean music) {
        this.music = music;
        save();
    }

    public boolean playerChat() {
        return this.playerChat;
    }

    public void setPlayerChat(boolean playerChat) {
        this.playerChat = playerChat;
        save();
    }

    public int islandSize() {
        return this.islandSize;
    }

    public void setIslandSize(int islandSize) {
        // Uses the same 1 to 5 range as load, written with min and max: 0 becomes 1 and 7 becomes
        // 5.
        this.islandSize = Math.max(1, Math.min(5, islandSize));
        save();
    }

    public int islandPosition() {
        return this.islandPosition;
    }

    public void setIslandPosition(int islandPosition) {
        this.islandPosition = Mth.clamp(islandPosition, 0, 1);
        save();
    }

    public boolean passiveStatusEffectIcon() {
        return this.passiveStatusEffectIcon;
    }

    public void setPassiveStatusEffectIcon(boolean passiveStatusEffectIcon) {
        this.passiveStatusEffectIcon = passiveStatusEffectIcon;
        save();
    }

    public boolean showProgressBar() {
        return this.showProgressBar;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
        save();
    }

    public int displayDuration() {
        return this.displayDuration;
    }

    public void setDisplayDuration(int displayDuration) {
        this.displayDuration = Mth.clamp(displayDuration, 40, 200);
        save();
    }

}
