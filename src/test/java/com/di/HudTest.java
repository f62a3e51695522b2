/*
 * Drives the mod through Game's host events and reads the printed frame to check that action bar
 * text, now-playing text and status effect icons move onto the island, and how the island queues,
 * sizes and places what it shows. Each test starts from the default settings file and a freshly
 * joined world through Game.reset, then flips options on the shared config and plays events such
 * as "actionbar", "tick" and "frame". Game.shows and Game.capsule read only the island's lines, so
 * vanilla layers are checked by their own ids.
 */
package com.di;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.di.client.config.DynamicIslandConfig;

import java.io.IOException;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J4 to J7: action bar, now playing and status effects on the island, and the island's rules. */
class HudTest {
    /**
     * The same object that load() refills, as StartTest shows, so it stays valid after each
     * Game.reset; its setters change the live settings at once.
     */
    private static final DynamicIslandConfig CONFIG = DynamicIslandConfig.get();

    /**
     * Each test starts from the defaults, because the tests turn options off and would otherwise
     * leak them into the next test.
     */
    @BeforeEach
    void reset() throws IOException {
        Game.reset();
    }

    /**
     * Gives the effect names in drawing order; the optional space lets one pattern serve
     * Game.ISLAND, which already ends in a space, and a bare layer id such as minecraft:effects.
     */
    private static List<String> sprites(String frame, String layer) {
        return Pattern.compile(layer + " ?sprite minecraft:mob_effect/(\\w+)").matcher(frame).results().map(result -> result.group(1)).toList();
    }

    @Test
    void actionBarGoesToTheIslandOnlyWhileEnabledAndActionBarAreOn() throws IOException {
        // "actionbar   " splits into just "actionbar", so the text is empty, and a blank message
        // is expected to draw no text at all.
        assertFalse(Game.play("actionbar   ", "tick 10", "frame").contains("text"));
        // The "!" form passes true as setOverlayMessage's second argument, and the test expects
        // that colour string in the frame.
        String frame = Game.play("actionbar! Mined 3 blocks", "tick 10", "frame");
        assertTrue(Game.shows(frame, "Action Bar") && Game.shows(frame, "Mined 3 blocks") && frame.contains("#DCFF7CF7"), frame);
        assertFalse(frame.contains("minecraft:overlay_message"), frame);
        // Each option is turned off on its own after a reset; either one alone is expected to send
        // the text back to the vanilla overlay_message layer.
        for (Consumer<Boolean> option : List.<Consumer<Boolean>>of(CONFIG::setActionBar, CONFIG::setEnabled)) {
            Game.reset();
            option.accept(false);
            frame = Game.play("actionbar Hi", "tick 10", "frame");
            assertTrue(frame.contains("minecraft:overlay_message text \"Hi\"") && !Game.shows(frame, "Hi"), frame);
        }
    }

    @Test
    void nowPlayingGoesToTheIslandOnlyWhileMusicIsOn() throws IOException {
        String frame = Game.play("music C418 - cat", "tick 10", "frame");
        assertTrue(Game.shows(frame, "Now Playing") && Game.shows(frame, "C418 - cat"), frame);
        Game.reset();
        CONFIG.setMusic(false);
        frame = Game.play("music C418 - cat", "tick 10", "frame");
        assertTrue(frame.contains("minecraft:overlay_message text \"Now Playing: C418 - cat\"") && !Game.shows(frame, "Now Playing"), frame);
    }

    @Test
    void idleCapsuleDrawsEffectIconsInOrderInPlaceOfVanillasWhileItsOptionsAreOn() {
        // Added as speed, luck, strength, haste, but expected as haste, strength, speed, luck, so
        // the island does not draw them in the order they were added.
        String frame = Game.play("effect speed 0", "effect luck 0 infinite", "effect strength 2 ambient", "effect haste 2", "tick 10", "frame");
        assertEquals(List.of("haste", "strength", "speed", "luck"), sprites(frame, Game.ISLAND));
        assertEquals(List.of(), sprites(frame, "minecraft:effects"));
        // No reset inside the loop, so each option is turned back on at its end and the next pass
        // starts with both on.
        for (Consumer<Boolean> option : List.<Consumer<Boolean>>of(CONFIG::setPassiveStatusEffectIcon, CONFIG::setCompactIdle)) {
            option.accept(false);
            frame = Game.play("tick 10", "frame");
            assertEquals(List.of(), sprites(frame, Game.ISLAND));
            assertEquals(4, sprites(frame, "minecraft:effects").size());
            option.accept(true);
        }
        // Seven icons with their gaps and padding need 152 px, more than the idle 118.
        assertEquals(152, Game.capsule(Game.play("effect regeneration 0", "effect resistance 0", "effect absorption 0", "tick 40", "frame"))[2]);
    }

    @Test
    void queueRefreshesARepeatDropsAWaitingDuplicateKeepsTwelveAndHurriesWhenMoreThanTwoWait() throws IOException {
        // The same text pushed again after 60 ticks is still shown 60 ticks later, past the
        // 72-tick display of the first push.
        assertTrue(Game.shows(Game.play("actionbar once more", "tick 60", "actionbar once more", "tick 60", "frame"), "once more"));
        Game.reset();
        // With the duplicate dropped, two wait and each shows its full 72 + 11 ticks.
        Game.play("actionbar first", "actionbar second", "actionbar second");
        // Reset leaves the queue empty, so "first" runs from tick 0 to 83 and is still up at 60.
        assertTrue(Game.shows(Game.play("tick 60", "frame"), "first"));
        // At tick 150 "second" is in its slot from 83 to 166; at tick 170 it is gone, so no third
        // copy was waiting.
        assertTrue(Game.shows(Game.play("tick 90", "frame"), "second"));
        assertFalse(Game.shows(Game.play("tick 20", "frame"), "second"));
        Game.reset();
        // Three waiting: each shows 36 ticks, so the second is up at tick 60.
        assertTrue(Game.shows(Game.play("actionbar one", "actionbar two", "actionbar three", "tick 60", "frame"), "two"));
        Game.reset();
        for (int note = 1; note <= 14; note++) {
            Game.play("actionbar note " + note);
        }
        // Fourteen are pushed with no tick between; "note 3" being up after ten ticks means the
        // two oldest were dropped to keep twelve.
        assertTrue(Game.shows(Game.play("tick 10", "frame"), "note 3"));
    }

    @Test
    void islandWrapsTextAndFollowsProgressBarSizeAndPositionSettings() {
        String frame = Game.play("actionbar Hello from the server, this is a long action bar message that wraps", "tick 30", "frame");
        assertTrue(Game.shows(frame, "Hello from the server, this is a long action") && Game.shows(frame, "bar message that wraps"), frame);
        // This colour string is expected only while the progress bar is on.
        assertTrue(frame.contains("2B3447"), frame);
        int[] normal = Game.capsule(frame);
        CONFIG.setShowProgressBar(false);
        CONFIG.setIslandSize(5);
        CONFIG.setIslandPosition(1);
        frame = Game.play("tick 30", "frame");
        assertFalse(frame.contains("2B3447"), frame);
        int[] large = Game.capsule(frame);
        assertTrue(large[2] > normal[2], frame);
        // At position 0 the capsule's top is 10 px down.
        assertEquals(10, normal[1]);
        // At position 1 its bottom edge is expected at 226, 44 px above 270, whatever its height.
        assertEquals(270 - 44 - large[3], large[1]);
        // At size 1 the text wraps at 160 px, and the capsule holds its widest line of 25
        // characters after a 10 px inset.
        CONFIG.setIslandSize(1);
        frame = Game.play("actionbar Hello from the server, this is a long action bar message that wraps", "tick 40", "frame");
        assertTrue(Game.shows(frame, "this is a long action bar") && Game.capsule(frame)[2] >= 10 + 25 * 6, frame);
    }

    @Test
    void idleCapsuleNeedsCompactIdleAndTheIslandFadesOutWhenDisabled() {
        // With compactIdle on, the island draws a capsule even with nothing to show.
        assertNotNull(Game.capsule(Game.play("frame")));
        CONFIG.setCompactIdle(false);
        assertNull(Game.capsule(Game.play("tick 30", "frame")));
        assertNotNull(Game.capsule(Game.play("actionbar Hi", "tick 10", "frame")));
        // Shown for the configured 72 ticks, past the action bar's own 46.
        assertTrue(Game.shows(Game.play("tick 50", "frame"), "Hi"));
        CONFIG.setEnabled(false);
        // "Hi" was still within its 72 ticks here, yet turning the island off removes the capsule
        // within ten ticks.
        assertNull(Game.capsule(Game.play("tick 10", "frame")));
    }
}
