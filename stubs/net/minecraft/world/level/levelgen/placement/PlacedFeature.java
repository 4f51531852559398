// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.world.level.levelgen.placement;

/** A configured feature with where it is placed; the game reads it from data. */
public class PlacedFeature {
}
