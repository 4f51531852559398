// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** The colour, formatting and hover of a piece of text. */
public final class Style {
    public static final Style EMPTY = new Style(null, null);
    private final ChatFormatting color;
    private final HoverEvent hoverEvent;

    private Style(ChatFormatting color, HoverEvent hoverEvent) { this.color = color; this.hoverEvent = hoverEvent; }

    public Style withColor(ChatFormatting color) { return new Style(color, hoverEvent); }
    public Style withHoverEvent(HoverEvent event) { return new Style(color, event); }
    public Style applyFormat(ChatFormatting format) { return format.getColor() != null ? withColor(format) : this; }
    public ChatFormatting getColor() { return color; }
}
