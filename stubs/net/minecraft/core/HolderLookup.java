// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.core;

/** Lookups of registry entries, handed to saving and loading. */
public interface HolderLookup {
    /** The registries a save or load may look things up in. */
    interface Provider {
    }
}
