// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.level.pathfinder.Path;

/** A mob's path finding; the stand-in finds no paths, so a mob has one only when it is given one. */
public class PathNavigation {
    private Path path;

    public Path getPath() { return path; }
    public boolean moveTo(Path path, double speed) { this.path = path; return path != null; }
    public boolean isDone() { return path == null; }
}
