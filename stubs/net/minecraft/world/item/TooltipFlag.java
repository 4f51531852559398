// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.world.item;

/** How tooltips are shown. */
public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() {};
}
