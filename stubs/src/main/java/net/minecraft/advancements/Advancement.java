// Stand-in for Minecraft's advancement; the game is not served here.
package net.minecraft.advancements;

import java.util.Optional;

public record Advancement(Optional<DisplayInfo> display) {
}
