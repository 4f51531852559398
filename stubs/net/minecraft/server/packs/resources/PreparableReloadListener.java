// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.server.packs.resources;

/** Something that reloads with the data packs. */
public interface PreparableReloadListener {
    /** Reloads from the given data packs. */
    void reload(ResourceManager manager);
}
