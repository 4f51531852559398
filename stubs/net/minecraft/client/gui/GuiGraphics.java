// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Draws into a headless image; the strings drawn are kept so a run can read them. */
public class GuiGraphics {
    /** A string drawn at a place. */
    public record DrawnText(String text, int x, int y, int color) {}

    private final BufferedImage image;
    private final Graphics2D g;
    private final List<DrawnText> texts = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setComposite(AlphaComposite.SrcOver);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    /** Fills the rectangle from (x1, y1) to (x2, y2) with an ARGB colour. */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Draws text with its top-left at (x, y); returns the x after it. */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        texts.add(new DrawnText(text, x, y, color));
        g.setFont(font.awtFont);
        if (dropShadow) {
            g.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true));
            g.drawString(text, x + 1, y + font.lineHeight - 1);
        }
        g.setColor(new Color(color | (color >>> 24 == 0 ? 0xFF000000 : 0), true));
        g.drawString(text, x, y + font.lineHeight - 2);
        return x + font.width(text);
    }

    public List<DrawnText> getDrawnTexts() { return texts; }

    /** Saves what was drawn as a PNG. */
    public void saveAsPng(Path file) throws IOException {
        ImageIO.write(image, "png", file.toFile());
    }
}
