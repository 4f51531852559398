// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;

/** A path of block positions. */
public class Path {
    private final List<BlockPos> nodes;
    private int next;

    public Path(List<BlockPos> nodes) { this.nodes = nodes; }

    public boolean isDone() { return next >= nodes.size(); }
    public void advance() { next++; }
}
