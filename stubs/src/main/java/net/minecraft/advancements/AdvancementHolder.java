// Stand-in for Minecraft's advancement with its id; the game is not served here.
package net.minecraft.advancements;

import net.minecraft.resources.Identifier;

public record AdvancementHolder(Identifier id, Advancement value) {
}
