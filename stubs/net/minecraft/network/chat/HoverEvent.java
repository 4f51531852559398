// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.network.chat;

import net.minecraft.world.item.ItemStack;

/** What text shows when hovered. */
public class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) { this.action = action; this.value = value; }

    public Object getValue() { return value; }

    /** A kind of hover. */
    public static final class Action<T> {
        public static final Action<ItemStackInfo> SHOW_ITEM = new Action<>("show_item");
        public static final Action<Component> SHOW_TEXT = new Action<>("show_text");
        private final String name;
        private Action(String name) { this.name = name; }
        public String getName() { return name; }
    }

    /** An item shown on hover. */
    public static class ItemStackInfo {
        private final ItemStack stack;
        public ItemStackInfo(ItemStack stack) { this.stack = stack.copy(); }
    }
}
