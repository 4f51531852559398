// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.client.gui;

import java.awt.Canvas;
import java.awt.FontMetrics;

/** The text font, measured and drawn with a plain system font. */
public class Font {
    public final int lineHeight = 9;
    final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    private final FontMetrics metrics = new Canvas().getFontMetrics(awtFont);

    public int width(String text) { return metrics.stringWidth(text); }
}
