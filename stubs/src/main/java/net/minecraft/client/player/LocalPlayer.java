// Stand-in for Minecraft's client player, holding its status effects; the game is not served here.
package net.minecraft.client.player;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;

public class LocalPlayer {
    private final Map<Identifier, MobEffectInstance> effects = new LinkedHashMap<>();

    public Collection<MobEffectInstance> getActiveEffects() {
        return this.effects.values();
    }

    /** A new instance of an effect the player has replaces the old one. */
    public void addEffect(MobEffectInstance effect) {
        this.effects.put(effect.getEffect(), effect);
    }
}
