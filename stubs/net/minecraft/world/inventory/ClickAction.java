// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.world.inventory;

/** Which mouse button clicked a slot. */
public enum ClickAction { PRIMARY, SECONDARY }
