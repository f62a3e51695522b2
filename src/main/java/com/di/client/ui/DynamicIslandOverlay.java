/*
 * Shows short notifications in a single capsule at the top or bottom of the screen. The static
 * push methods filter messages by config and hand them to one shared instance, which drops
 * duplicates and queues the rest. Each client tick retires the current notification once its
 * display time plus an outro has passed, and then polls the next one. The same tick eases several
 * 0..1 animation values toward targets. Each frame, rendering reads that state to choose what to
 * draw, sizes the capsule between a compact idle size and a measured text layout, and draws text,
 * icons and a draining progress bar.
 */
package com.di.client.ui;

import com.di.client.config.DynamicIslandConfig;

import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

public final class DynamicIslandOverlay {
    /**
     * The public static methods all work on this one instance, so the queue and the animation
     * state are shared across the whole client.
     */
    private static final DynamicIslandOverlay INSTANCE = new DynamicIslandOverlay();
    /**
     * Drawn by render when nothing else is active but the capsule is still visible or the idle
     * capsule is on; its IDLE kind makes render hide the icon and text.
     */
    private static final IslandNotification IDLE_NOTIFICATION = new IslandNotification(NotificationKind.IDLE, Component.literal("Dynamic Island"), Component.empty(), ItemStack.EMPTY, 0xF6F8FF, Integer.MAX_VALUE);

    /**
     * When the queue is full, enqueue drops the oldest waiting entry, so a new notification is
     * never refused for lack of room.
     */
    private static final int MAX_QUEUE_SIZE = 12;
    /**
     * Number of ticks over which the transient shell grows in at the start of a notification.
     */
    private static final int INTRO_TICKS = 8;
    /**
     * Extra ticks after the display time in which content and shell fade out before the
     * notification is retired.
     */
    private static final int OUTRO_TICKS = 11;
    private static final int MIN_NOTIFICATION_DURATION = 18;
    /**
     * Once more than this many entries are waiting, burst mode turns on and shortens the display
     * time of notifications polled afterwards.
     */
    private static final int QUEUE_FAST_THRESHOLD = 2;
    /**
     * Burst mode subtracts twice this step from the configured display time, but never goes below
     * MIN_NOTIFICATION_DURATION.
     */
    private static final int QUEUE_FAST_STEP = 18;
    private static final int MIN_WIDTH = 132;
    private static final int MAX_WIDTH = 340;
    private static final int TOP_Y = 10;
    /**
     * Space kept between the capsule's bottom edge and the bottom of the screen when the capsule
     * is not placed at the top.
     */
    private static final int ACTION_BAR_BOTTOM_MARGIN = 44;

    private final Deque<IslandNotification> queue = new ArrayDeque<>();
    /**
     * Remembered advancement titles, ordered by expiry, used to hide the system chat lines that
     * repeat them.
     */
    private final Deque<SuppressedMessage> suppressedMessages = new ArrayDeque<>();

    private IslandNotification current;
    /**
     * Kept after a notification is retired so render can keep drawing its content while the shell
     * fades; onTick clears it once everything is hidden.
     */
    private IslandNotification lastNotification;
    /**
     * Fixed when the notification is polled, so a later change to config or burst mode does not
     * change a notification already on screen.
     */
    private int currentDuration;
    private int currentTick;
    /**
     * Advances on every tick, including while disabled; it is the clock that suppressed titles
     * expire against.
     */
    private int lifetimeTick;
    private boolean burstMode;
    /**
     * Set when a notification is retired with others still waiting, so the next one keeps the
     * shell fully open instead of growing it in again.
     */
    private boolean chainingNotifications;
    /**
     * visibility, expansion, contentAlpha and transientShell stay within 0..1 and are eased in
     * onTick by approach.
     */
    private float visibility;
    private float visualWidth = MIN_WIDTH;
    private float visualHeight = 26f;
    private float expansion;
    private float contentAlpha;
    private float transientShell;
    private float pulseTime;

    private DynamicIslandOverlay() {
    }

    /**
     * currentDisplayDuration treats IDLE as never ending, and render hides the icon and text for
     * it.
     */
    public enum NotificationKind {
        IDLE,
        ACTION_BAR,
        SYSTEM,
        PLAYER_CHAT,
        RECIPE,
        ADVANCEMENT,
        TOAST,
        MUSIC
    }

    /**
     * Must be called once per client tick; all durations in this class are counted in these ticks.
     */
    public static void tick(Minecraft client) {
        INSTANCE.onTick(client);
    }

    /**
     * Called per frame; it only reads the tick state, apart from smoothing the drawn width and
     * height.
     */
    public static void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        INSTANCE.render(graphics, deltaTracker);
    }

    /**
     * Dropped when the island or the action bar category is off, or when the text is null or
     * blank; rainbow selects the alternate accent colour.
     */
    public static void pushActionBar(Component message, boolean rainbow) {
        if (!DynamicIslandConfig.get().enabled() || !DynamicIslandConfig.get().actionBar()) {
            return;
        }

        if (message == null || message.getString().isBlank()) {
            return;
        }

        int color = rainbow ? 0xFF7CF7 : 0x5DE2FF;
        // The last argument is the notification's own duration field; the island shows it for the
        // configured display time.
        push(new IslandNotification(NotificationKind.ACTION_BAR, Component.literal("Action Bar"), message, ItemStack.EMPTY, color, 46));
    }

    public static void pushNowPlaying(Component message) {
        if (!DynamicIslandConfig.get().enabled() || !DynamicIslandConfig.get().music()) {
            return;
        }

        if (message == null || message.getString().isBlank()) {
            return;
        }

        push(new IslandNotification(NotificationKind.MUSIC, Component.literal("Now Playing"), message, ItemStack.EMPTY, 0xFF9E57, 70));
    }

    /**
     * clientSide picks the title and accent colour that tell client notices from server notices.
     */
    public static void pushSystemMessage(Component message, boolean clientSide) {
        if (!DynamicIslandConfig.get().enabled() || !DynamicIslandConfig.get().systemMessages()) {
            return;
        }

        if (message == null || message.getString().isBlank()) {
            return;
        }

        Component title = clientSide ? Component.literal("Client Notice") : Component.literal("Server Notice");
        int color = clientSide ? 0x83F1B2 : 0x7AA7FF;
        push(new IslandNotification(NotificationKind.SYSTEM, title, message, ItemStack.EMPTY, color, 64));
    }

    /**
     * Like the other push methods, it is gated by a master config flag and a category flag, and
     * drops blank text.
     */
    public static void pushPlayerChat(Component message) {
        if (!DynamicIslandConfig.get().enabled() || !DynamicIslandConfig.get().playerChat()) {
            return;
        }

        if (message == null || message.getString().isBlank()) {
            return;
        }

        push(new IslandNotification(NotificationKind.PLAYER_CHAT, Component.literal("Player Chat"), message, ItemStack.EMPTY, 0xD5E4FF, 72));
    }

    /**
     * Unlike the other push methods, this checks no config flag; only null or blank notifications
     * are dropped, in push.
     */
    public static void pushToast(IslandNotification notification) {
        push(notification);
    }

    /**
     * The normalized title stays for 80 ticks after lifetimeTick, which is about four seconds at
     * the usual 20 ticks per second. No config flag is checked here.
     */
    public static void rememberAdvancement(Component title) {
        if (title == null || title.getString().isBlank()) {
            return;
        }

        INSTANCE.suppressedMessages.addLast(new SuppressedMessage(normalize(title.getString()), INSTANCE.lifetimeTick + 80));
    }

    /**
     * Returns true when the message contains an advancement keyword or a remembered title as a
     * substring. For example, with "stone age" remembered, "Steve got [Stone  Age]" normalizes to
     * text containing it and is suppressed.
     */
    public static boolean shouldSuppressSystemMessage(Component message) {
        if (message == null) {
            return false;
        }

        String normalized = normalize(message.getString());
        if (normalized.isBlank()) {
            return false;
        }

        // These fixed English and German keywords catch advancement lines even when no title has
        // been remembered.
        if (normalized.contains("advancement") || normalized.contains("challenge") || normalized.contains("goal") || normalized.contains("fortschritt") || normalized.contains("erfolg")) {
            return true;
        }

        for (SuppressedMessage entry : INSTANCE.suppressedMessages) {
            if (normalized.contains(entry.normalizedTitle())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Resets only the queue and the timing; animation values, suppressed titles and lifetimeTick
     * are kept, so a visible shell keeps easing from wherever it is.
     */
    public static void clear() {
        INSTANCE.queue.clear();
        INSTANCE.current = null;
        INSTANCE.lastNotification = null;
        INSTANCE.currentDuration = 0;
        INSTANCE.currentTick = 0;
        INSTANCE.burstMode = false;
        INSTANCE.chainingNotifications = false;
    }

    private static void push(IslandNotification notification) {
        if (notification == null || notification.isBlank()) {
            return;
        }

        INSTANCE.enqueue(notification);
    }

    private void enqueue(IslandNotification notification) {
        // A repeat of the notification on screen refreshes it instead of being queued. Elapsed
        // ticks are capped at 11, so one at tick 40 goes back to 11 and stays longer. The new
        // instance replaces the old, so a different colour or letter case takes effect.
        if (current != null && current.matches(notification)) {
            currentTick = Math.min(currentTick, 11);
            current = notification;
            lastNotification = notification;
            return;
        }

        // An equal notification already waiting makes this one a duplicate, and it is dropped.
        for (IslandNotification queued : queue) {
            if (queued.matches(notification)) {
                return;
            }
        }

        if (queue.size() >= MAX_QUEUE_SIZE) {
            queue.removeFirst();
        }

        queue.addLast(notification);
        // burstMode is only switched on here; onTick switches it off once nothing is showing and
        // the queue is empty.
        if (queue.size() > QUEUE_FAST_THRESHOLD) {
            burstMode = true;
        }
    }

    private void onTick(Minecraft client) {
        lifetimeTick++;
        pulseTime += 0.08f;

        // Entries are added with rising expiry, so the front is always the earliest and pruning
        // can stop at the first entry still live.
        while (!suppressedMessages.isEmpty() && suppressedMessages.peekFirst().expiresAt() < lifetimeTick) {
            suppressedMessages.removeFirst();
        }

        boolean enabled = DynamicIslandConfig.get().enabled();
        boolean alwaysOn = DynamicIslandConfig.get().compactIdle();
        // True only when both the level and the player are null, which means no world is loaded.
        boolean noWorldLoaded = client.level == null && client.player == null;

        // While disabled, everything fades toward zero and the queue is not touched, so waiting
        // notifications stay until the island is turned on again.
        if (!enabled) {
            visibility = approach(visibility, 0f, 0.22f);
            expansion = approach(expansion, 0f, 0.14f);
            contentAlpha = approach(contentAlpha, 0f, 0.30f);
            transientShell = approach(transientShell, 0f, 0.24f);
            return;
        }

        if (current == null) {
            pollNext();
        }

        if (current != null) {
            currentTick++;
            // A notification with a 60-tick display time is retired when currentTick reaches 71,
            // and the next one is polled in the same tick, which leaves no empty frame between
            // them.
            int total = currentDisplayDuration() + OUTRO_TICKS;
            if (currentTick >= total) {
                // Chaining only applies without the idle capsule; with the idle capsule on, the
                // capsule stays open anyway, because visibility drives the shell.
                chainingNotifications = !alwaysOn && !queue.isEmpty();
                lastNotification = current;
                current = null;
                currentDuration = 0;
                currentTick = 0;
                pollNext();
            }
        }

        boolean showIdle = alwaysOn && !noWorldLoaded;
        boolean hasContent = current != null;
        float targetVisibility = hasContent || showIdle ? 1f : 0f;
        // With the idle capsule on, expansion follows content, so the capsule shrinks to the
        // compact size between notifications. Without it, the shell is shown and hidden by
        // transientShell, so expansion stays full.
        float targetExpansion = alwaysOn ? (hasContent ? 1f : 0f) : 1f;
        float targetContentAlpha = computeTargetContentAlpha();

        // The easing rates differ by direction, so appearing and fading run at different speeds.
        visibility = approach(visibility, targetVisibility, targetVisibility > visibility ? 0.18f : 0.14f);
        expansion = approach(expansion, targetExpansion, targetExpansion > expansion ? 0.18f : 0.12f);
        contentAlpha = approach(contentAlpha, targetContentAlpha, targetContentAlpha > contentAlpha ? 0.24f : 0.32f);
        transientShell = approach(transientShell, computeTransientShellTarget(alwaysOn), hasContent ? 0.22f : 0.16f);

        // Forgetting the last notification once it is fully hidden stops render from bringing back
        // stale content the next time the shell opens.
        if (!hasContent && !showIdle && visibility < 0.03f) {
            lastNotification = null;
        }

        if (!hasContent && queue.isEmpty()) {
            burstMode = false;
        }
    }

    /**
     * currentTick restarts from 0 even when the queue is empty. The duration is fixed using the
     * burst mode in effect at this moment.
     */
    private void pollNext() {
        current = queue.pollFirst();
        currentTick = 0;
        if (current != null) {
            lastNotification = current;
            currentDuration = computeQueuedDisplayDuration();
        } else {
            chainingNotifications = false;
        }
    }

    private void render(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        // Nothing is drawn when no notification is active and the capsule has faded almost
        // completely.
        if (current == null && visibility < 0.02f) {
            return;
        }

        Minecraft client = Minecraft.getInstance();
        Font font = client.font;
        boolean alwaysOn = DynamicIslandConfig.get().compactIdle();
        // Picks what to draw: the current notification; otherwise the last one while the transient
        // shell or the expansion is still fading; otherwise the idle placeholder while anything is
        // visible or the idle capsule is on.
        IslandNotification active = current != null
                ? current
                : (!alwaysOn && transientShell > 0.02f && lastNotification != null
                ? lastNotification
                : (expansion > 0.03f && lastNotification != null
                ? lastNotification
                : (visibility > 0.02f || alwaysOn ? IDLE_NOTIFICATION : null)));
        if (active == null) {
            return;
        }

        // With the idle capsule on, the shell follows visibility; otherwise it follows
        // transientShell, which tracks the intro and outro of each notification.
        float shellVisibility = alwaysOn ? easeOut(Mth.clamp(visibility, 0f, 1f)) : easeOut(Mth.clamp(transientShell, 0f, 1f));
        if (shellVisibility <= 0.01f) {
            return;
        }

        boolean hasBody = !active.body().getString().isBlank();
        // Collapsed idle means the idle capsule is on and fully shrunk with nothing active; it
        // shows status effect icons instead of text.
        boolean collapsedIdle = alwaysOn && current == null && expansion < 0.03f;
        float iconAlpha = active.kind() == NotificationKind.IDLE ? 0f : contentAlpha;
        // Text starts after the icon: a contentAlpha of 0.54 maps to (0.54 - 0.08) / 0.92 = 0.5,
        // and easeOut makes that 0.875.
        float textAlpha = active.kind() == NotificationKind.IDLE ? 0f : easeOut(Mth.clamp((contentAlpha - 0.08f) / 0.92f, 0f, 1f));

        if (collapsedIdle) {
            hasBody = false;
        }

        float sizeScale = sizeScale();
        List<MobEffectInstance> passiveEffects = collapsedIdle ? getPassiveEffects(client) : List.of();
        int idleWidth = collapsedIdle ? computeIdleWidth(sizeScale, passiveEffects.size()) : Math.round(118f * sizeScale);
        int idleHeight = Math.round(18f * sizeScale);
        TextLayout layout = createLayout(font, active, hasBody, sizeScale);
        int targetWidth = layout.width();
        int targetHeight = layout.height();

        // smoothExpansion gives the blend factor between the compact size and the text layout
        // size; collapsed idle forces the compact size.
        float shape = collapsedIdle ? 0f : smoothExpansion(expansion);
        int width = Mth.floor(Mth.lerp(shape, idleWidth, targetWidth));
        int height = Mth.floor(Mth.lerp(shape, idleHeight, targetHeight));
        // A second pass of easing in pixels smooths out sudden layout changes; approach snaps once
        // the value is within 0.6 pixels.
        visualWidth = approach(visualWidth, width, collapsedIdle ? 0.14f : 0.24f);
        visualHeight = approach(visualHeight, height, collapsedIdle ? 0.14f : 0.26f);
        width = Math.round(visualWidth);
        height = Math.round(visualHeight);
        int x = (graphics.guiWidth() - width) / 2;
        int baseY = baseY(graphics.guiHeight(), height);
        // Slides in from above when placed at the top, from below otherwise
        int entranceOffset = DynamicIslandConfig.get().islandPosition() == 0 ? 22 : -10;
        // At the top, the offset is 22, so a shell at zero visibility sits 22 pixels above its
        // resting place. Elsewhere it is -10, so the shell sits 10 pixels below its resting place.
        int y = Math.round(baseY - (1f - shellVisibility) * entranceOffset);

        drawCapsule(graphics, x, y, width, height, shellVisibility);

        int iconSpace = 0;
        if (collapsedIdle) {
            renderPassiveEffectIcons(graphics, client, x, y, width, height, shellVisibility, sizeScale, passiveEffects);
        } else if (iconAlpha > 0.02f && !active.icon().isEmpty()) {
            int iconBox = Math.round(16f * sizeScale);
            int iconX = x + Math.round(12f * sizeScale);
            int iconY = y + (height - iconBox) / 2;
            graphics.item(active.icon(), iconX, iconY, 0);
            // The text moves right only when an item icon is actually drawn.
            iconSpace = Math.round(28f * sizeScale);
        }

        if (textAlpha > 0.02f) {
            int titleX = x + Math.round(14f * sizeScale) + iconSpace;
            int titleY = y + Math.round(6f * sizeScale);
            for (int index = 0; index < layout.titleLines().size(); index++) {
                // Lines are spaced 9 pixels apart, and text alpha combines shell visibility with
                // content fade.
                graphics.text(font, layout.titleLines().get(index), titleX, titleY + index * 9, withAlpha(0xF6F8FF, Math.round(255f * shellVisibility * textAlpha)), false);
            }

            for (int index = 0; index < layout.bodyLines().size(); index++) {
                // Body lines start below all title lines, with a small gap that scales with the
                // island size.
                int bodyY = titleY + layout.titleLines().size() * 9 + Math.round(3f * sizeScale) + index * 9;
                graphics.text(font, layout.bodyLines().get(index), titleX, bodyY, withAlpha(0xB7C1D8, Math.round(245f * shellVisibility * textAlpha)), false);
            }
        }

        // The bar drains as the display time passes. For a 200-pixel capsule, the track is 176
        // wide; halfway through it is filled to 88, and it is empty during the outro.
        float progress = current == null ? 0f : Mth.clamp((float) currentTick / Math.max(currentDisplayDuration(), 1), 0f, 1f);
        int progressWidth = Math.max(0, width - 24);
        int progressFill = Math.round(progressWidth * (1f - progress));

        if (current != null && DynamicIslandConfig.get().showProgressBar()) {
            drawRoundedRect(graphics, x + Math.round(12f * sizeScale), y + height - Math.max(3, Math.round(4f * sizeScale)), progressWidth, 1, 1, withAlpha(0x2B3447, Math.round(190f * shellVisibility)));
            if (progressFill > 0) {
                drawRoundedRect(graphics, x + Math.round(12f * sizeScale), y + height - Math.max(3, Math.round(4f * sizeScale)), progressFill, 1, 1, withAlpha(active.accentColor(), Math.round(220f * shellVisibility)));
            }
        }
    }

    /**
     * Content waits 3 ticks, then fades in over 6 ticks: at tick 6 the raw value is 0.5 and the
     * eased value is 0.875. After the display time it fades out over OUTRO_TICKS.
     */
    private float computeTargetContentAlpha() {
        if (current == null) {
            return 0f;
        }

        int displayDuration = currentDisplayDuration();
        if (currentTick <= displayDuration) {
            float intro = Mth.clamp((currentTick - 3) / 6f, 0f, 1f);
            return easeOut(intro);
        }

        float outro = Mth.clamp((currentTick - displayDuration) / (float) OUTRO_TICKS, 0f, 1f);
        return 1f - easeOut(outro);
    }

    /**
     * Integer.MAX_VALUE means no end; otherwise the duration fixed at polling is used, or the
     * current config value if none was fixed.
     */
    private int currentDisplayDuration() {
        if (current == null || current.kind() == NotificationKind.IDLE) {
            return Integer.MAX_VALUE;
        }

        return currentDuration > 0 ? currentDuration : computeQueuedDisplayDuration();
    }

    /**
     * In burst mode a configured 60 ticks becomes 60 - 36 = 24, and a configured 40 becomes
     * max(18, 4) = 18.
     */
    private int computeQueuedDisplayDuration() {
        int baseDisplayTime = DynamicIslandConfig.get().displayDuration();
        if (burstMode) {
            return Math.max(MIN_NOTIFICATION_DURATION, baseDisplayTime - QUEUE_FAST_STEP * 2);
        }

        return baseDisplayTime;
    }

    /**
     * With the idle capsule on, the shell simply follows visibility. Otherwise it grows in over
     * INTRO_TICKS, holds, and fades out over OUTRO_TICKS.
     */
    private float computeTransientShellTarget(boolean alwaysOn) {
        if (alwaysOn) {
            return visibility;
        }

        if (current != null) {
            if (chainingNotifications && currentTick < INTRO_TICKS) {
                return 1f;
            }

            if (currentTick < INTRO_TICKS) {
                return easeOut(Mth.clamp(currentTick / (float) INTRO_TICKS, 0f, 1f));
            }

            // The shell holds for the same display time that onTick uses to retire the notification.
            if (currentTick <= currentDisplayDuration()) {
                // Clearing the flag once the intro is over limits the effect of chaining to the
                // first INTRO_TICKS of the following notification.
                chainingNotifications = false;
                return 1f;
            }

            float outro = Mth.clamp((currentTick - currentDisplayDuration()) / (float) OUTRO_TICKS, 0f, 1f);
            return 1f - easeOut(outro);
        }

        return 0f;
    }

    private void drawCapsule(GuiGraphicsExtractor graphics, int x, int y, int width, int height, float visibility) {
        // A radius of half the height, at least 8, gives pill-shaped ends. The second fill, inset
        // by 1 pixel, leaves a slightly darker rim around the edge.
        int radius = Math.max(8, height / 2);
        drawRoundedRect(graphics, x, y, width, height, radius, withAlpha(0x04060B, Math.round(242f * visibility)));
        drawRoundedRect(graphics, x + 1, y + 1, width - 2, height - 2, Math.max(7, radius - 1), withAlpha(0x090B13, Math.round(252f * visibility)));
    }

    private void renderPassiveEffectIcons(GuiGraphicsExtractor graphics, Minecraft client, int x, int y, int width, int height, float shellVisibility, float sizeScale, List<MobEffectInstance> effects) {
        if (!DynamicIslandConfig.get().passiveStatusEffectIcon() || client.player == null || effects.isEmpty()) {
            return;
        }

        int iconSize = Math.max(12, Math.round(16f * sizeScale));
        int gap = Math.max(2, Math.round(4f * sizeScale));
        int totalWidth = effects.size() * iconSize + Math.max(0, effects.size() - 1) * gap;
        // The row of icons is centered: three icons at scale 1 take 3 * 16 + 2 * 4 = 56 pixels,
        // starting (width - 56) / 2 from the left edge.
        int startX = x + (width - totalWidth) / 2;
        int iconY = y + (height - iconSize) / 2;

        for (int i = 0; i < effects.size(); i++) {
            MobEffectInstance effect = effects.get(i);
            int iconX = startX + i * (iconSize + gap);
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Gui.getMobEffectSprite(effect.getEffect()), iconX, iconY, iconSize, iconSize);
        }
    }

    private List<MobEffectInstance> getPassiveEffects(Minecraft client) {
        var player = client.player;
        if (!DynamicIslandConfig.get().passiveStatusEffectIcon() || player == null) {
            return List.of();
        }

        // Sorted by highest amplifier first, then non-ambient before ambient, then finite before
        // infinite durations.
        return player.getActiveEffects().stream()
                .sorted(Comparator.comparingInt((MobEffectInstance effect) -> effect.getAmplifier()).reversed()
                        .thenComparing(MobEffectInstance::isAmbient)
                        .thenComparing(effect -> effect.isInfiniteDuration() ? 1 : 0))
                .collect(Collectors.toList());
    }

    /**
     * At scale 1, five icons need 96 + 16 = 112 pixels, so the width stays at 118; six icons need
     * 116 + 16 = 132, so the capsule widens.
     */
    private int computeIdleWidth(float sizeScale, int effectCount) {
        int baseWidth = Math.round(118f * sizeScale);
        if (effectCount <= 0) {
            return baseWidth;
        }

        int iconSize = Math.max(12, Math.round(16f * sizeScale));
        int gap = Math.max(2, Math.round(4f * sizeScale));
        int iconsWidth = effectCount * iconSize + Math.max(0, effectCount - 1) * gap;
        int padding = Math.round(16f * sizeScale);
        return Math.max(baseWidth, iconsWidth + padding);
    }

    private TextLayout createLayout(Font font, IslandNotification notification, boolean hasBody, float sizeScale) {
        // Each size setting has its own maximum width; any value not listed uses MAX_WIDTH.
        int maxWidth = switch (DynamicIslandConfig.get().islandSize()) {
            case 1 -> 200;
            case 2 -> 270;
            case 4 -> 410;
            case 5 -> 480;
            default -> MAX_WIDTH;
        };

        int iconSpace = notification.icon().isEmpty() ? 0 : Math.round(28f * sizeScale);
        int padding = Math.round(56f * sizeScale) + iconSpace;
        // Text wraps inside the maximum width minus padding and icon space, but never narrower
        // than 120 pixels.
        int availableWidth = Math.max(120, maxWidth - padding);

        List<FormattedCharSequence> titleLines = font.split(notification.title(), availableWidth);
        List<FormattedCharSequence> bodyLines = hasBody ? font.split(notification.body(), availableWidth) : List.of();

        int measured = 0;
        for (FormattedCharSequence line : titleLines) {
            measured = Math.max(measured, font.width(line));
        }

        for (FormattedCharSequence line : bodyLines) {
            measured = Math.max(measured, font.width(line));
        }

        // The width fits the widest wrapped line plus padding, kept between the scaled minimum and
        // the size-dependent maximum.
        int width = Mth.clamp(measured + padding, Math.round(MIN_WIDTH * sizeScale), maxWidth);
        int textLines = titleLines.size() + bodyLines.size();
        // At scale 1, a title-only layout is 22 pixels tall; one title line and two body lines
        // give 16 + 3 * 9 = 43.
        int height = bodyLines.isEmpty()
            ? Math.round(22f * sizeScale)
            : Math.round(16f * sizeScale) + textLines * 9;
        return new TextLayout(titleLines, bodyLines, width, Math.max(height, Math.round(22f * sizeScale)));
    }

    private static Component truncate(Font font, Component component, int width) {
        String value = component.getString();
        if (font.width(value) <= width) {
            return component;
        }

        String clipped = font.plainSubstrByWidth(value, Math.max(width - font.width("..."), 10));
        return Component.literal(clipped + "...");
    }

    private void drawRoundedRect(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int radius, int color) {
        // The radius is limited to half the width and height. Bars 1 pixel tall therefore get
        // radius 0 and no inset.
        int clampedRadius = Math.min(radius, Math.min(width / 2, height / 2));
        for (int row = 0; row < height; row++) {
            // Horizontal inset of each row follows a circle in the corner rows
            int inset = 0;
            if (row < clampedRadius) {
                float dy = clampedRadius - row - 0.5f;
                // For radius 8, row 0 uses dy = 7.5, and the inset is round(8 - sqrt(64 - 56.25))
                // = 5 pixels.
                inset = Math.max(0, Math.round(clampedRadius - Mth.sqrt(clampedRadius * clampedRadius - dy * dy)));
            } else if (row >= height - clampedRadius) {
                float dy = row - (height - clampedRadius) + 0.5f;
                inset = Math.max(0, Math.round(clampedRadius - Mth.sqrt(clampedRadius * clampedRadius - dy * dy)));
            }

            graphics.fill(x + inset, y + row, x + width - inset, y + row + 1, color);
        }
    }

    /**
     * The value eases by rate toward the target and snaps once it is within 0.6. From 0 toward 1
     * at rate 0.18 it goes 0.18, then 0.3276, then snaps to 1 because the next step, 0.4486, is
     * within 0.6.
     */
    private static float approach(float current, float target, float rate) {
        float next = Mth.lerp(rate, current, target);
        if (Math.abs(target - next) < 0.6f) {
            return target;
        }
        return next;
    }

    /**
     * This is a cubic ease-out, so 0.5 becomes 1 - 0.125 = 0.875.
     */
    private static float easeOut(float value) {
        float inv = 1f - value;
        return 1f - inv * inv * inv;
    }

    private static float easeIn(float value) {
        return value * value;
    }

    /**
     * Builds an ARGB colour: the alpha is clamped to 0..255 and placed in the top byte, replacing
     * any alpha already in rgb.
     */
    private static int withAlpha(int rgb, int alpha) {
        return (Mth.clamp(alpha, 0, 255) << 24) | (rgb & 0x00FFFFFF);
    }

    private float sizeScale() {
        // The same size setting picks the width limits in createLayout; any value not listed means
        // scale 1.
        return switch (DynamicIslandConfig.get().islandSize()) {
            case 1 -> 0.72f;
            case 2 -> 0.86f;
            case 4 -> 1.12f;
            case 5 -> 1.26f;
            default -> 1f;
        };
    }

    private int baseY(int screenHeight, int height) {
        // Position 0 pins the capsule near the top. Any other value places its bottom edge
        // ACTION_BAR_BOTTOM_MARGIN above the screen bottom.
        return DynamicIslandConfig.get().islandPosition() == 0
                ? TOP_Y
                : screenHeight - ACTION_BAR_BOTTOM_MARGIN - height;
    }

    private static float smoothExpansion(float value) {
        float clamped = Mth.clamp(value, 0f, 1f);
        // Smoothstep, 3x² - 2x³: 0.25 maps to 0.15625, and 0.5 stays 0.5.
        return clamped * clamped * (3f - 2f * clamped);
    }

    private record TextLayout(List<FormattedCharSequence> titleLines, List<FormattedCharSequence> bodyLines, int width, int height) {
    }

    public record IslandNotification(NotificationKind kind, Component title, Component body, ItemStack icon, int accentColor, int duration) {
        public boolean isBlank() {
            return title.getString().isBlank() && body.getString().isBlank();
        }

        /**
         * Equality ignores accent colour, duration and letter case; it compares kind, text and
         * icon.
         */
        public boolean matches(IslandNotification other) {
            return kind == other.kind
                    && title.getString().equalsIgnoreCase(other.title.getString())
                    && body.getString().equalsIgnoreCase(other.body.getString())
                    && sameItem(icon, other.icon);
        }

        private static boolean sameItem(ItemStack left, ItemStack right) {
            // Two empty stacks count as equal before the item and component comparison is made.
            if (left.isEmpty() && right.isEmpty()) {
                return true;
            }

            return ItemStack.isSameItemSameComponents(left, right);
        }

        @Override
        public String toString() {
            return kind.name().toLowerCase(Locale.ROOT) + ":" + title.getString() + ":" + body.getString();
        }
    }

    private static String normalize(String value) {
        // Lowercases and collapses runs of whitespace, so "  Stone   Age " becomes "stone age".
        return value.toLowerCase(Locale.ROOT).replaceAll("\\s+", " ").trim();
    }

    private record SuppressedMessage(String normalizedTitle, int expiresAt) {
    }
}
