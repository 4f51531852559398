package example;

import com.midadex.ommoran_extraction.OmmoranExtractionNeoForge;
import com.midadex.ommoran_extraction.client.OmmoranExtractionClient;

import java.net.URISyntaxException;
import java.nio.file.Path;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Does the host's part at start-up, as NeoForge and the game would: loads the mod on a real mod
 * bus, posts its registry and reload events, then starts a stand-in server with one level and one
 * player and ticks it. Tests start the mod through {@link #boot()} too.
 */
public final class ExampleHost {

    /** A running stand-in world: the server, its one level, its player and the client's copy. */
    public record World(MinecraftServer server, ServerLevel level, ServerPlayer player, ClientLevel client) {
        /** Ticks the server, then the client, n times. */
        public void tick(int n) {
            for (int i = 0; i < n; i++) {
                server.tickServer();
                Minecraft.getInstance().tick();
            }
        }
    }

    public static final Holder<Biome> PLAINS =
            new Holder.Reference<>(Biomes.PLAINS, new Biome(0.8f), Set.of(BiomeTags.IS_OVERWORLD));
    private static boolean booted;

    private ExampleHost() {}

    /** Loads the mod once: its entry classes, the registry events in the game's order and its data. */
    public static synchronized void boot() {
        if (booted) return;
        booted = true;
        FMLPaths.loadAbsolutePaths(Path.of("target", "run"));
        IEventBus modBus = BusBuilder.builder().build();
        new OmmoranExtractionNeoForge(modBus);
        new OmmoranExtractionClient(modBus);
        post(modBus, BuiltInRegistries.SOUND_EVENT);
        post(modBus, BuiltInRegistries.BLOCK);
        post(modBus, BuiltInRegistries.ITEM);
        post(modBus, BuiltInRegistries.BLOCK_ENTITY_TYPE);
        post(modBus, BuiltInRegistries.CREATIVE_MODE_TAB);
        post(modBus, BuiltInRegistries.FEATURE);
        reloadData(dataFolder());
    }

    /** Collects the reload listeners and runs them over a data/ folder. */
    public static void reloadData(Path dataFolder) {
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        NeoForge.EVENT_BUS.post(event);
        MultiPackResourceManager manager = new MultiPackResourceManager(dataFolder);
        event.getListeners().forEach(l -> l.reload(manager));
    }

    /** The mod's own data/ folder on the class path. */
    public static Path dataFolder() {
        try {
            return Path.of(ExampleHost.class.getClassLoader().getResource("data").toURI());
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts a server with one level of the biome and one player standing at (0.5, 64, 0.5). */
    public static World start(Holder<Biome> biome) {
        boot();
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server, biome);
        server.addLevel(level);
        ServerPlayer player = new ServerPlayer(server, level);
        player.moveTo(0.5, 64, 0.5, 0, 0);
        server.getPlayerList().placeNewPlayer(player);
        ClientLevel client = new ClientLevel(level);
        Minecraft.getInstance().level = client;
        Minecraft.getInstance().setScreen(null);
        return new World(server, level, player, client);
    }

    public static void main(String[] args) {
        World world = start(PLAINS);
        world.tick(40);
        System.out.println("Registered: " + count(BuiltInRegistries.BLOCK) + " blocks, "
                + count(BuiltInRegistries.ITEM) + " items, "
                + count(BuiltInRegistries.BLOCK_ENTITY_TYPE) + " block entity types, "
                + count(BuiltInRegistries.CREATIVE_MODE_TAB) + " creative tabs, "
                + count(BuiltInRegistries.FEATURE) + " features; ticked " + world.server().getTickCount() + " server ticks");
    }

    private static void post(IEventBus modBus, Registry<?> registry) {
        modBus.post(new RegisterEvent(registry.key(), registry));
    }

    private static long count(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("ommoran_extraction")).count();
    }
}
