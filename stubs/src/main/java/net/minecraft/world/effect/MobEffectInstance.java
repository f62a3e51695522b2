// Stand-in for Minecraft's MobEffectInstance; the game is not served here.
package net.minecraft.world.effect;

import net.minecraft.resources.Identifier;

public final class MobEffectInstance {
    private final Identifier effect;
    private final int amplifier;
    private final boolean ambient;
    private final boolean infinite;

    public MobEffectInstance(Identifier effect, int amplifier, boolean ambient, boolean infinite) {
        this.effect = effect;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.infinite = infinite;
    }

    public Identifier getEffect() {
        return this.effect;
    }

    public int getAmplifier() {
        return this.amplifier;
    }

    public boolean isAmbient() {
        return this.ambient;
    }

    /**
     * Reads a stored flag, unlike Minecraft, which checks for a duration of -1.
     */
    public boolean isInfiniteDuration() {
        return this.infinite;
    }
}
