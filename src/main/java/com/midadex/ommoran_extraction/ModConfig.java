package com.midadex.ommoran_extraction;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The mod's settings, read from {@code ommoran_extraction.json} in the config directory. Gson maps
 * the JSON keys to the fields below by name; a key missing from the file keeps its default.
 */
public class ModConfig {

    /** How a node behaves after an extraction completes. */
    public enum NodeRespawnMode {
        /** The node is used up for good and becomes DEPLETED. */
        FINITE,
        /** The node rests for {@link #nodeCooldownTicks}, then becomes PRISTINE again. */
        COOLDOWN,
        /** Reserved for tiered respawns; currently behaves like COOLDOWN. */
        TIERED
    }

    private static final String FILE_NAME = "ommoran_extraction.json";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * The loaded settings. Until load runs this holds the defaults, so get() never returns null.
     */
    private static ModConfig instance = new ModConfig();

    // ── RPG mode ──────────────────────────────────────────────────────────────

    /** When true, a right-click on a node starts the extraction without any machines. */
    public boolean rpgMode = false;
    /** Blocks from the node within which a player must stay while an RPG extraction runs. */
    public int rpgProximityRadius = 8;
    /** Ticks an RPG extraction survives with no player nearby before it is abandoned. */
    public int rpgGracePeriodTicks = 100;

    // ── Nodes ─────────────────────────────────────────────────────────────────

    /** Ticks a node rests in COOLDOWN after a completed extraction (forfeits rest half as long). */
    public int nodeCooldownTicks = 12_000;
    /** What a node becomes after a completed extraction. */
    public NodeRespawnMode nodeRespawnMode = NodeRespawnMode.COOLDOWN;

    // ── Network ───────────────────────────────────────────────────────────────

    /** Maximum hops a network search travels through transfer nodes. */
    public int transferNodeMaxRange = 16;

    // ── Overclocking ──────────────────────────────────────────────────────────

    /** Cycle progress (0 to 1) below which an interrupted overclock gets the mild penalty. */
    public float overclockEarlyThreshold = 0.25f;
    /** Cycle progress (0 to 1) from which an interrupted overclock damages the node's yield. */
    public float overclockLateThreshold = 0.75f;

    // ── Waves ─────────────────────────────────────────────────────────────────

    /** Ticks between the end of one timed wave and the start of the next wave charge. */
    public int waveIntervalTicks = 600;
    /** Depth gained between depth-triggered waves. */
    public int waveDepthInterval = 20;
    /** No wave spawns while this many mobs or more are near the extractor. */
    public int maxAmbientMobs = 40;
    /** Mobs in a wave for a single player, before the random spread. */
    public int waveMobsBase = 6;
    /** Mobs added to a wave for each player beyond the first. */
    public int waveMobsPerExtraPlayer = 2;

    // ── Anti-cheese ───────────────────────────────────────────────────────────

    /** Ticks between anti-cheese checks during an extraction. */
    public int antiCheeseIntervalTicks = 400;
    /** Players within this many blocks of the extractor are punished at each check. */
    public int antiCheesePlayerRadius = 6;
    /** Ticks of warning before the vexes appear. */
    public int antiCheeseGraceTicks = 60;
    /** Vexes spawned around each punished player. */
    public int antiCheeseMobsPerPlayer = 3;
    /** Nearest distance from the player at which a vex appears. */
    public double antiCheeseVexMinRadius = 3.0;
    /** Farthest distance from the player at which a vex appears. */
    public double antiCheeseVexMaxRadius = 6.0;

    // ── Access ────────────────────────────────────────────────────────────────

    /** Returns the loaded settings, or the defaults if {@link #load} has not run. */
    public static ModConfig get() {
        return instance;
    }

    /**
     * Reads {@code ommoran_extraction.json} from {@code configDir}. When the file is missing, the
     * directory is created and the defaults are written there. A file that cannot be read or
     * parsed leaves the defaults in place.
     */
    public static void load(Path configDir) {
        Path file = configDir.resolve(FILE_NAME);
        ModConfig loaded = new ModConfig();
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                ModConfig read = GSON.fromJson(reader, ModConfig.class);
                // An empty file parses to null and keeps the defaults.
                if (read != null) loaded = read;
            } catch (IOException | JsonParseException e) {
                OmmoranExtraction.LOGGER.error("[OmmoranExtraction] Failed reading config {}: {}",
                        file, e.getMessage());
            }
            // Keys set to null in the file would leave the enum empty.
            if (loaded.nodeRespawnMode == null) loaded.nodeRespawnMode = NodeRespawnMode.COOLDOWN;
        } else {
            try {
                Files.createDirectories(configDir);
                try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                    GSON.toJson(loaded, writer);
                }
            } catch (IOException e) {
                OmmoranExtraction.LOGGER.error("[OmmoranExtraction] Failed writing default config {}: {}",
                        file, e.getMessage());
            }
        }
        instance = loaded;
    }
}
