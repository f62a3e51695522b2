/*
 * Checks that system messages, player chat, advancement toasts and recipe toasts reach the island
 * and what vanilla still shows of them. The mixins copy chat without cancelling it, so vanilla
 * chat keeps each line, while toasts are cancelled and drawn only on the island. Each option is
 * checked off in turn, and leaving a world is checked to empty the queue.
 */
package com.di;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.di.client.config.DynamicIslandConfig;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J8 to J12: system messages, player chat, advancement and recipe toasts, and leaving a world. */
class MessagesTest {
    /**
     * The live config; Game.reset restores the defaults before each test.
     */
    private static final DynamicIslandConfig CONFIG = DynamicIslandConfig.get();

    @BeforeEach
    void reset() throws IOException {
        Game.reset();
    }

    @Test
    void systemMessagesShowAsServerOrClientNoticesAndStayInChat() throws IOException {
        String frame = Game.play("server Welcome aboard", "tick 10", "frame");
        // A "server" event passes remote as true, which the mixin turns into false for
        // pushSystemMessage, and the island labels it a server notice; vanilla chat still gets the
        // line.
        assertTrue(Game.shows(frame, "Server Notice") && Game.shows(frame, "Welcome aboard") && frame.contains("minecraft:chat \"Welcome aboard\""), frame);
        Game.reset();
        // A "client" event passes remote as false and is labelled a client notice.
        frame = Game.play("client Saved screenshot", "tick 10", "frame");
        assertTrue(Game.shows(frame, "Client Notice") && Game.shows(frame, "Saved screenshot"), frame);
    }

    @Test
    void playerChatShowsTheDecoratedMessageAndStaysInChat() {
        String frame = Game.play("chat hello all", "tick 10", "frame");
        // The island shows the decorated line, with the sender's name, not the bare message.
        assertTrue(Game.shows(frame, "Player Chat") && Game.shows(frame, "<Player> hello all") && frame.contains("minecraft:chat \"<Player> hello all\""), frame);
    }

    @Test
    void advancementToastShowsOnceWithItsIconInPlaceOfVanillas() {
        // The toast is handled before the chat line, so its title is remembered by the time the
        // line arrives and that line is kept out of the island.
        String frame = Game.play("advancement diamond Diamonds!", "server Steve earned [Diamonds!]", "tick 10", "frame");
        assertTrue(Game.shows(frame, "Diamonds!") && frame.contains(Game.ISLAND + "item diamond"), frame);
        assertTrue(frame.contains("minecraft:chat \"Steve earned [Diamonds!]\"") && !frame.contains("minecraft:toasts"), frame);
        // The chat line naming it was not queued behind the toast.
        assertFalse(Game.play("tick 90", "frame").contains(Game.ISLAND + "text"));
    }

    @Test
    void recipeToastShowsInPlaceOfVanillas() {
        // The island shows fixed text, since the recipe is not known when the toast is added.
        String frame = Game.play("recipe bread", "tick 10", "frame");
        assertTrue(Game.shows(frame, "Recipe Unlocked") && !frame.contains("minecraft:toasts"), frame);
    }

    @Test
    void eachOptionOffLeavesTheIslandAloneAndVanillaUntouched() throws IOException {
        // The last entry turns the whole island off, and uses a recipe toast because the toast
        // mixin returns early in that case.
        for (Map.Entry<Consumer<Boolean>, String> off : List.<Map.Entry<Consumer<Boolean>, String>>of(
                Map.entry(CONFIG::setSystemMessages, "server Restarting soon"),
                Map.entry(CONFIG::setPlayerChat, "chat hi"),
                Map.entry(CONFIG::setAdvancements, "advancement diamond Diamonds!"),
                Map.entry(CONFIG::setRecipes, "recipe bread"),
                Map.entry(CONFIG::setEnabled, "recipe cake"))) {
            Game.reset();
            off.getKey().accept(false);
            String frame = Game.play(off.getValue(), "tick 10", "frame");
            assertFalse(frame.contains(Game.ISLAND + "text"), frame);
            assertTrue(frame.contains("minecraft:chat") || frame.contains("minecraft:toasts"), frame);
        }
    }

    @Test
    void leavingAWorldDropsWaitingNotificationsAndFadesTheIslandOut() {
        // Leaving fires the disconnect event and clears the world; 30 ticks later not even the
        // idle capsule is drawn.
        assertNull(Game.capsule(Game.play("server one", "server two", "tick 10", "leave", "tick 30", "frame")));
        // After rejoining, "two" never shows, so it was dropped rather than kept waiting.
        assertFalse(Game.shows(Game.play("join", "tick 60", "frame"), "two"));
    }
}
