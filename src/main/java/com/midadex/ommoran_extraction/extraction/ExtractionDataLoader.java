package com.midadex.ommoran_extraction.extraction;

import com.midadex.ommoran_extraction.OmmoranExtraction;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Reads two datapack resource directories on reload:
 *
 *   wave_spawns       — resource dir: ommoran_extraction/wave_spawns
 *   extraction_rewards — resource dir: ommoran_extraction/extraction_rewards
 *
 * Both directories can contain multiple JSON files (drop any filename you like).
 * Each file must be a JSON array.
 *
 * ── wave_spawns format ────────────────────────────────────────────────────────
 *   Each entry = one entity type in the spawn pool.
 *
 *   {
 *     "entity":    "minecraft:zombie",   // required — EntityType registry ID
 *     "min_depth": 0,                    // optional — default 0
 *     "max_depth": 100,                  // optional — default none
 *     "weight":    3,                    // optional — default 1 (higher = more common)
 *     "biome":     "overworld"           // optional — default "any"
 *                                        //   options: overworld | nether | end | any
 *   }
 *
 *   Example — Overworld wave that escalates with depth:
 *     [
 *       { "entity": "minecraft:zombie",   "weight": 4, "min_depth": 0  },
 *       { "entity": "minecraft:skeleton", "weight": 3, "min_depth": 5,  "max_depth": 40 },
 *       { "entity": "minecraft:spider",   "weight": 2, "min_depth": 8                  },
 *       { "entity": "minecraft:creeper",  "weight": 2, "min_depth": 12                 },
 *       { "entity": "minecraft:drowned",  "weight": 3, "min_depth": 15                 }
 *     ]
 *
 *   Example — Nether wave that only activates deep:
 *     [
 *       { "entity": "minecraft:piglin_brute", "weight": 2, "min_depth": 20, "biome": "nether" },
 *       { "entity": "minecraft:zombified_piglin", "biome": "nether" }
 *     ]
 *
 * ── extraction_rewards format ─────────────────────────────────────────────────
 *   Entries bucketed by depth bracket — rolled at each depth milestone.
 *
 *   {
 *     "item":      "minecraft:ender_pearl",  // required — Item registry ID
 *     "min_depth": 0,                        // optional — default 0
 *     "max_depth": 100,                      // optional — default none
 *     "weight":    5,                        // optional — default 1 (relative weight within bucket)
 *     "min_count": 1,                        // optional — default 1
 *     "max_count": 3,                        // optional — default min_count
 *     "school":    "any"                     // optional — overworld|nether|end|any, default any
 *                                            //   filters by dimension school so Nether loot only shows in Nether
 *   }
 *
 *   Example — Overworld loot ladder:
 *     [
 *       { "item": "minecraft:bread",           "weight": 10, "min_depth": 0,  "max_depth": 10, "school": "overworld" },
 *       { "item": "minecraft:coal",            "weight":  8, "min_depth": 0,  "max_depth": 20, "school": "overworld" },
 *       { "item": "minecraft:iron_ingot",      "weight":  6, "min_depth": 8,  "max_depth": 35, "school": "overworld" },
 *       { "item": "minecraft:lapis_lazuli",    "weight":  5, "min_depth": 12, "school": "overworld" },
 *       { "item": "minecraft:gold_ingot",      "weight":  4, "min_depth": 18, "school": "overworld" },
 *       { "item": "minecraft:diamond",         "weight":  2, "min_depth": 30, "school": "overworld" },
 *       { "item": "minecraft:emerald",         "weight":  2, "min_depth": 35, "school": "overworld" },
 *       { "item": "minecraft:netherite_scrap", "weight":  1, "min_depth": 50, "school": "overworld" },
 *       { "item": "minecraft:netherite_ingot", "weight":  1, "min_depth": 75, "school": "overworld" }
 *     ]
 *
 * ── Tips ──────────────────────────────────────────────────────────────────────
 *   - Weights are relative — put a number that makes sense for frequency.
 *   - You can have the same item across multiple depth brackets to create
 *     a smooth progression ladder.
 *   - Use "school" to gate Nether/End loot to the right dimension.
 *   - Rewards only drop at depth milestones (every 100 ticks), not every tick.
 */
public class ExtractionDataLoader {

    private static final Gson GSON = new GsonBuilder().create();

    public static final String WAVE_SPAWNS_PATH        = "ommoran_extraction/wave_spawns";
    public static final String EXTRACTION_REWARDS_PATH = "ommoran_extraction/extraction_rewards";

    // ── Data records ──────────────────────────────────────────────────────────

    public record WaveSpawnEntry(
            String entity,
            String biome,      // "overworld" | "nether" | "end" | "any"
            int minDepth,
            int maxDepth,
            int weight
    ) {
        /**
         * The entry's biome is lowercased at parse, so only the argument is lowered here. An
         * argument of "any" matches only entries whose biome is "any".
         */
        boolean matchesBiome(String b) {
            return biome.equals("any") || biome.equals(b.toLowerCase(Locale.ROOT));
        }
    }

    public record RewardEntry(
            String item,
            String school,     // "overworld" | "nether" | "end" | "any"
            int minDepth,
            int maxDepth,
            int weight,
            int minCount,
            int maxCount
    ) {
        boolean matchesSchool(String s) {
            return school.equals("any") || school.equals(s.toLowerCase(Locale.ROOT));
        }
    }

    /**
     * Both lists are replaced whole at the end of reload. Being volatile, a reader on another
     * thread sees either the old or the new complete list, never a half-built one.
     */
    private static volatile List<WaveSpawnEntry> waveSpawns = List.of();
    private static volatile List<RewardEntry>    rewards    = List.of();

    // ── Reload ────────────────────────────────────────────────────────────────

    public static void reload(ResourceManager manager) {
        List<WaveSpawnEntry> newSpawns  = new ArrayList<>();
        List<RewardEntry>    newRewards = new ArrayList<>();

        manager.listResources(WAVE_SPAWNS_PATH, id -> id.getPath().endsWith(".json"))
               .forEach((id, resource) -> {
                   // A file that throws is logged and skipped, but entries it yielded before the
                   // failure stay in newSpawns. An empty file makes fromJson return null, which
                   // also ends in the catch. So does a non-object element.
                   try (InputStreamReader r = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
                       JsonArray arr = GSON.fromJson(r, JsonArray.class);
                       for (var el : arr) {
                           WaveSpawnEntry e = parseWaveSpawn(el.getAsJsonObject());
                           if (e != null) newSpawns.add(e);
                       }
                   } catch (Exception ex) {
                       OmmoranExtraction.LOGGER.error("[OmmoranExtraction] Failed loading wave spawns from {}: {}", id, ex.getMessage());
                   }
               });

        // Rewards are read under the same rules as the wave spawn pass.
        manager.listResources(EXTRACTION_REWARDS_PATH, id -> id.getPath().endsWith(".json"))
               .forEach((id, resource) -> {
                   try (InputStreamReader r = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
                       JsonArray arr = GSON.fromJson(r, JsonArray.class);
                       for (var el : arr) {
                           RewardEntry e = parseReward(el.getAsJsonObject());
                           if (e != null) newRewards.add(e);
                       }
                   } catch (Exception ex) {
                       OmmoranExtraction.LOGGER.error("[OmmoranExtraction] Failed loading rewards from {}: {}", id, ex.getMessage());
                   }
               });

        // Lists are published only after both directories have been read.
        waveSpawns = Collections.unmodifiableList(newSpawns);
        rewards    = Collections.unmodifiableList(newRewards);
        OmmoranExtraction.LOGGER.info("[OmmoranExtraction] Loaded {} wave spawn entries and {} reward entries",
                waveSpawns.size(), rewards.size());
    }

    // ── API ───────────────────────────────────────────────────────────────────

    /** Build a weighted spawn pool for the given biome and depth. */
    public static List<EntityType<? extends Mob>> buildPool(String biome, int depth) {
        List<EntityType<? extends Mob>> pool = new ArrayList<>();
        for (WaveSpawnEntry entry : waveSpawns) {
            if (!entry.matchesBiome(biome)) continue;
            // Depth bounds are inclusive. An absent max_depth is Integer.MAX_VALUE, so the entry
            // has no upper limit.
            if (depth < entry.minDepth() || depth > entry.maxDepth()) continue;
            ResourceLocation id = ResourceLocation.tryParse(entry.entity());
            EntityType<?> type = id == null ? null : BuiltInRegistries.ENTITY_TYPE.getOptional(id).orElse(null);
            // Unknown or malformed IDs are warned about on every call, not only at load.
            if (type == null) {
                OmmoranExtraction.LOGGER.warn("[OmmoranExtraction] Unknown entity '{}' in wave_spawns", entry.entity());
                continue;
            }
            // Weight becomes repeated copies, so a uniform pick from the pool is weighted. Zombie
            // 4 plus skeleton 3 gives 7 slots, and zombie is picked 4 times in 7.
            for (int w = 0; w < entry.weight(); w++) pool.add((EntityType<? extends Mob>) type);
        }
        return pool;
    }

    /** Roll a weighted loot stack for the given dimension school and depth. */
    public static ItemStack rollLoot(String school, int depth, RandomSource random) {
        List<RewardEntry> matching = new ArrayList<>();
        for (RewardEntry r : rewards) {
            if (!r.matchesSchool(school)) continue;
            if (depth < r.minDepth() || depth > r.maxDepth()) continue;
            matching.add(r);
        }
        // Returning here also keeps nextInt from getting a zero bound.
        if (matching.isEmpty()) return ItemStack.EMPTY;

        // Every weight is at least 1 (clamped at parse), so total is positive. Bread 10 and coal 8
        // give a total of 18: a roll of 0–9 picks bread and 10–17 picks coal.
        int total = 0;
        for (RewardEntry r : matching) total += r.weight();
        int roll = random.nextInt(total);
        int cum  = 0;
        for (RewardEntry r : matching) {
            cum += r.weight();
            if (roll < cum) {
                ResourceLocation id = ResourceLocation.tryParse(r.item());
                Item item = id == null ? null : BuiltInRegistries.ITEM.getOptional(id).orElse(null);
                // An unknown or malformed item yields EMPTY instead of rerolling, so its weight still
                // claims that share of rolls.
                if (item == null) {
                    OmmoranExtraction.LOGGER.warn("[OmmoranExtraction] Unknown item '{}' in extraction_rewards", r.item());
                    return ItemStack.EMPTY;
                }
                // Count is uniform over minCount..maxCount inclusive. Values 1 and 3 give 1 +
                // nextInt(3), which is 1 to 3. If maxCount is not above minCount, minCount is used
                // as is.
                int count = r.minCount();
                if (r.maxCount() > r.minCount())
                    count += random.nextInt(r.maxCount() - r.minCount() + 1);
                return new ItemStack(item, count);
            }
        }
        // Reached only if the loop ends without a pick, which roll < total rules out.
        return ItemStack.EMPTY;
    }

    // ── Parsers ───────────────────────────────────────────────────────────────

    private static WaveSpawnEntry parseWaveSpawn(JsonObject o) {
        // Entries without "entity" return null and reload skips them. Biome is lowercased here so
        // matchesBiome can compare directly. A weight below 1 is raised to 1.
        if (!o.has("entity")) return null;
        return new WaveSpawnEntry(
                o.get("entity").getAsString(),
                o.has("biome") ? o.get("biome").getAsString().toLowerCase(Locale.ROOT) : "any",
                o.has("min_depth") ? o.get("min_depth").getAsInt() : 0,
                o.has("max_depth") ? o.get("max_depth").getAsInt() : Integer.MAX_VALUE,
                o.has("weight")    ? Math.max(1, o.get("weight").getAsInt()) : 1
        );
    }

    private static RewardEntry parseReward(JsonObject o) {
        // A missing "item" gets the same null-skip rule. max_count defaults to min_count, giving a
        // fixed count.
        if (!o.has("item")) return null;
        String item    = o.get("item").getAsString();
        String school  = o.has("school") ? o.get("school").getAsString().toLowerCase(Locale.ROOT) : "any";
        int minDepth   = o.has("min_depth")  ? o.get("min_depth").getAsInt()  : 0;
        int maxDepth   = o.has("max_depth")  ? o.get("max_depth").getAsInt()  : Integer.MAX_VALUE;
        int weight     = o.has("weight")     ? Math.max(1, o.get("weight").getAsInt()) : 1;
        int minCount   = o.has("min_count")  ? o.get("min_count").getAsInt()  : 1;
        int maxCount   = o.has("max_count")  ? o.get("max_count").getAsInt()  : minCount;
        return new RewardEntry(item, school, minDepth, maxDepth, weight, minCount, maxCount);
    }
}
