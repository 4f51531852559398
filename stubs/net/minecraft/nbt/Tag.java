// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.nbt;

/** A piece of saved data. */
public interface Tag {
    int TAG_COMPOUND = 10;

    /** A deep copy. */
    Tag copy();
}
