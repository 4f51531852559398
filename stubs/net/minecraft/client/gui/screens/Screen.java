// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A full-window screen. */
public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;

    protected Screen(Component title) { this.title = title; }


    /** Sizes the screen to the window and lays it out. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        init();
    }

    protected void init() {}

    /** Draws the background; widgets would follow, and this screen kind has none. */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
    }

    /** In a world: the blur, then the translucent menu background over the whole window. */
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBlurredBackground(partialTick);
        graphics.fill(0, 0, width, height, 0x80101010);
    }

    protected void renderBlurredBackground(float partialTick) {}

    public boolean isPauseScreen() { return true; }

    /** Closes this screen. */
    public void onClose() { minecraft.setScreen(null); }
}
