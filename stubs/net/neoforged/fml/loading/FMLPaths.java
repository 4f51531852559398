// Stand-in for NeoForge's class of this name (NeoForge 21.1), not the real one: only what the mod calls, done plainly.
package net.neoforged.fml.loading;

import java.nio.file.Path;

/** The game's folders. */
public enum FMLPaths {
    GAMEDIR;

    private Path path = Path.of(".").toAbsolutePath().normalize();

    /** Points the folders at the given game directory. */
    public static void loadAbsolutePaths(Path gameDir) { GAMEDIR.path = gameDir.toAbsolutePath().normalize(); }

    public Path get() { return path; }
}
