// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/** Data packs read from a data/ folder: data/&lt;namespace&gt;/&lt;path&gt;. */
public class MultiPackResourceManager implements ResourceManager {
    /**
     * One data folder stands in for the game's stack of packs, so no pack ever overrides another
     * pack's file.
     */
    private final Path dataRoot;

    public MultiPackResourceManager(Path dataRoot) { this.dataRoot = dataRoot; }

    @Override
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new TreeMap<>();
        try (Stream<Path> namespaces = Files.list(dataRoot)) {
            for (Path ns : namespaces.toList()) {
                Path dir = ns.resolve(path);
                if (!Files.isDirectory(dir)) continue;
                try (Stream<Path> files = Files.walk(dir)) {
                    List<Path> regular = files.filter(Files::isRegularFile).toList();
                    for (Path f : regular) {
                        String rel = ns.relativize(f).toString().replace('\\', '/');
                        // The id is built here without a check, while the game skips, with a
                        // logged error, a file whose path is not a valid location.
                        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(ns.getFileName().toString(), rel);
                        if (filter.test(id)) out.put(id, new Resource(f));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }
}
