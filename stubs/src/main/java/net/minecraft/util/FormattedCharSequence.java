// Stand-in for Minecraft's FormattedCharSequence, one line of plain text; the game is not served here.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
