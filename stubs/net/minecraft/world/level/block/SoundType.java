// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.world.level.block;

/** The sounds a block makes. */
public class SoundType {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType AMETHYST_CLUSTER = new SoundType("amethyst_cluster");
    public static final SoundType BASALT = new SoundType("basalt");
    public static final SoundType CALCITE = new SoundType("calcite");
    private final String name;

    public SoundType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
