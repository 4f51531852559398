// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.world.level.pathfinder;

/** A path a mob walks; the stand-in finds none. */
public class Path {
}
