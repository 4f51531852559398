package com.midadex.ommoran_extraction.extraction;

import com.midadex.ommoran_extraction.ModConfig;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Calculates spawn pools and spawns hostile mobs during active extractors.
 *
 * Wave structure:
 *   - Wave size scales with the number of nearby players.
 *   - Mobs spawn away from where the target player is looking, then rise from the
 *     ground (or materialize in effect).
 *
 * Anti-cheese:
 *   - Players within antiCheesePlayerRadius of the extractor get a smoke/sound warning,
 *     then player-targeted Vex mobs after antiCheeseGraceTicks.
 */
public class ThreatSystem {

    // ── Mob pool ──────────────────────────────────────────────────────────────

    /**
     * Eight biome families covering different enemy populations.
     * Detection priority (highest wins): NETHER → END → SWAMP → JUNGLE → DESERT → COLD → COASTAL → OVERWORLD.
     */
    private enum BiomeType { NETHER, END, SWAMP, JUNGLE, DESERT, COLD, COASTAL, OVERWORLD }

    // ── Public API ────────────────────────────────────────────────────────────

    /**
     * Spawn one wave of mobs around the nearest player.
     *
     * @param level        Server level.
     * @param extractorPos Position of the extractor block.
     * @param school       Extractor's dimension school.
     * @param depth        Extractor's depth level.
     */
    public static void spawnWave(ServerLevel level, BlockPos extractorPos,
                                  DimensionSchool school, int depth) {
        ModConfig cfg = ModConfig.get();
        // The cap counts every live Mob, wave-spawned or not, in a box reaching 48 blocks each way
        // from the extractor. At or above the cap, no wave spawns at all.
        if (nearbyMobCount(level, extractorPos, 48) >= cfg.maxAmbientMobs) return;

        ServerPlayer target = findNearestPlayer(level, extractorPos, 80);
        if (target == null) return;

        RandomSource   rng      = level.getRandom();
        int    playerCount = countNearbyPlayers(level, extractorPos, 80);
        // Example: base 6 with 2 per extra player and three players gives 6 + 2 * 2 = 10. A roll
        // of -5 to 5 then makes 5 to 15, and the result is never below 1.
        int    base        = cfg.waveMobsBase + cfg.waveMobsPerExtraPlayer * Math.max(0, playerCount - 1);
        int    mobCount    = Math.max(1, base + rng.nextIntBetweenInclusive(-5, 5));

        List<EntityType<? extends Mob>> pool = buildPool(level, extractorPos, depth);
        // An empty pool for this biome and depth skips the wave.
        if (pool.isEmpty()) return;

        for (int i = 0; i < mobCount; i++) {
            // Each mob gets its own placement roll. When no ground is found, it falls back to two
            // blocks above the extractor.
            BlockPos spawnPos = findSpawnPos(level, target, rng);
            if (spawnPos == null) spawnPos = extractorPos.above(2);
            // Picks uniformly by index, so a type listed twice in the pool is twice as likely.
            spawnMob(level, spawnPos, pool.get(rng.nextInt(pool.size())), target);
        }
    }

    /**
     * Anti-cheese enforcement: for each active player camping within
     * {@link ModConfig#antiCheesePlayerRadius} blocks of the extractor, spawn
     * {@link ModConfig#antiCheeseMobsPerPlayer} briefly invisible player-targeted Vex mobs.
     *
     * Each player gets a grace period between the sculk-clicking warning and the
     * vex spawn, giving them one final chance to leave before mobs materialise.
     */
    public static void spawnAntiCheese(ServerLevel level, BlockPos extractorPos,
                                        DimensionSchool school, int depth) {
        ModConfig cfg = ModConfig.get();
        RandomSource rng = level.getRandom();

        for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
            if (player.level() != level || player.isSpectator()) continue;
            double dSq = player.position().distanceToSqr(
                extractorPos.getX() + 0.5, extractorPos.getY() + 0.5, extractorPos.getZ() + 0.5);
            // Compares squared distances, with the radius widened to double before squaring.
            if (dSq > (double) cfg.antiCheesePlayerRadius * cfg.antiCheesePlayerRadius) continue;

            // Captured now, so the warning and the vexes centre on where the player stood at this
            // call, even if they move during the grace period.
            BlockPos playerPos = player.blockPosition();
            int grace = cfg.antiCheeseGraceTicks;

            // Schedule the grace-period warning — plays sound immediately, smoke at fixed intervals
            scheduleGraceWarning(level, playerPos, grace);

            // Schedule all vexes to fire only after the grace period expires
            int count = cfg.antiCheeseMobsPerPlayer;
            for (int i = 0; i < count; i++) {
                // Vexes fire two ticks apart once the grace period ends: with grace 60 and three
                // vexes, on ticks 60, 62 and 64. Angle, distance and height are rolled when each
                // task runs.
                DeferredParticleTask.schedule(level, grace + i * 2, () -> {
                    double angle      = rng.nextDouble() * Math.PI * 2;
                    double dist       = cfg.antiCheeseVexMinRadius
                                      + rng.nextDouble() * (cfg.antiCheeseVexMaxRadius - cfg.antiCheeseVexMinRadius);
                    // Ranges from -0.9 to 2.1 blocks.
                    double vertOffset = (rng.nextDouble() - 0.3) * 3.0; // slightly biased upward
                    BlockPos spawnPos = new BlockPos(
                        (int) Math.round(playerPos.getX() + Math.cos(angle) * dist),
                        (int) Math.round(playerPos.getY() + vertOffset),
                        (int) Math.round(playerPos.getZ() + Math.sin(angle) * dist)
                    );
                    spawnAntiCheeseVex(level, spawnPos, player);
                });
            }
        }
    }

    /**
     * Schedules the anti-cheese grace-period warning: smoke puffs every 5 ticks that
     * grow denser as the grace period runs out, a large smoke burst on the last tick,
     * and an immediate sculk-clicking sound.
     */
    private static void scheduleGraceWarning(ServerLevel level, BlockPos playerPos, int graceTicks) {
        double x = playerPos.getX() + 0.5;
        double y = playerPos.getY();
        double z = playerPos.getZ() + 0.5;

        // Example: graceTicks 40 gives 8 puffs on ticks 0, 5, ... 35, with 4 up to 12 particles
        // each. A grace under 5 ticks still gives one puff on tick 0.
        int steps = Math.max(1, graceTicks / 5);
        for (int t = 0; t < steps; t++) {
            int fireAt = t * 5;
            float intensity = (float) t / steps;
            int particleCount = 4 + (int) (intensity * 10.0f);

            DeferredParticleTask.schedule(level, fireAt, () ->
                level.sendParticles(ParticleTypes.SMOKE, x, y + 0.05, z, particleCount, 0.4, 0.1, 0.4, 0.0));
        }

        // Lands one tick before the first vex is scheduled.
        DeferredParticleTask.schedule(level, graceTicks - 1, () ->
            level.sendParticles(ParticleTypes.LARGE_SMOKE, x, y + 0.1, z, 20, 0.5, 0.2, 0.5, 0.0));
        level.playSound(null, playerPos, SoundEvents.SCULK_CLICKING, SoundSource.HOSTILE, 1.0f, 1.2f);
    }

    private static void spawnAntiCheeseVex(ServerLevel level, BlockPos spawnPos, ServerPlayer target) {
        Mob mob = EntityType.VEX.create(level);
        if (mob == null) return;

        RandomSource rng = level.getRandom();
        mob.moveTo(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5,
                   rng.nextFloat() * 360f, 0f);
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(spawnPos), MobSpawnType.MOB_SUMMONED, null);
        // Brief invisibility so it doesn't flash in
        mob.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 10, 0, false, false));
        mob.setTarget(target);
        level.addFreshEntity(mob);
        // Passes spawnPos as the ground position. VEX is not ground-rise, so it gets the particle
        // column rather than a rise.
        SpawnAnimationHandler.playSpawnAnimation(level, spawnPos, mob);
    }

    // ── Targeted retaliation ──────────────────────────────────────────────────

    /**
     * Makes all mobs near {@code center} that have no target yet target the nearest player.
     * Mobs that already have a target keep it.
     */
    public static void retargetNearbyHostiles(ServerLevel level, BlockPos center, double radius) {
        // Players are searched 1.5 times farther than the mob box, so a player just outside the
        // box can still be chosen.
        ServerPlayer nearest = findNearestPlayer(level, center, radius * 1.5);
        if (nearest == null) return;

        // The box is a cube inflated by radius on each axis, and it matches any Mob, not only
        // hostile ones.
        AABB box = new AABB(center).inflate(radius);
        level.getEntitiesOfClass(Mob.class, box,
            e -> !e.isRemoved() && e.getTarget() == null
        ).forEach(mob -> mob.setTarget(nearest));
    }

    /**
     * Ignites all Creepers within {@code radius} blocks that have a target.
     */
    public static void igniteNearbyCreepers(ServerLevel level, BlockPos pos, int radius) {
        AABB box = new AABB(pos).inflate(radius);
        // The box only prefilters, and the squared check narrows it to a sphere measured from the
        // block's minimum corner. The long cast keeps radius * radius from overflowing int.
        level.getEntitiesOfClass(Creeper.class, box,
            c -> !c.isRemoved() && c.getTarget() != null
                 && c.distanceToSqr(pos.getX(), pos.getY(), pos.getZ()) < (long) radius * radius
        ).forEach(creeper -> {
            if (!creeper.isIgnited()) {
                creeper.ignite();
            }
        });
    }

    // ── Pool building ─────────────────────────────────────────────────────────

    private static List<EntityType<? extends Mob>> buildPool(ServerLevel level, BlockPos pos, int depth) {
        BiomeType biome = detectBiome(level, pos);
        // The pool key is the lower-case enum name, such as "nether" or "coastal", so renaming a
        // constant changes which data is looked up.
        return ExtractionDataLoader.buildPool(biome.name().toLowerCase(), depth);
    }

    /**
     * Detect the biome family at the given position.
     */
    private static BiomeType detectBiome(ServerLevel level, BlockPos pos) {
        Holder<Biome> biome = level.getBiome(pos);

        // Order sets priority: the first match wins, so a biome that fits two families takes the
        // earlier one.
        if (biome.is(BiomeTags.IS_NETHER))  return BiomeType.NETHER;
        if (biome.is(BiomeTags.IS_END))      return BiomeType.END;

        Optional<ResourceKey<Biome>> optKey = biome.unwrapKey();
        if (optKey.isPresent()) {
            ResourceKey<Biome> key = optKey.get();
            // Swamps are matched by key rather than by tag, and a biome without a key skips this
            // test.
            if (key.equals(Biomes.SWAMP) || key.equals(Biomes.MANGROVE_SWAMP)) return BiomeType.SWAMP;
        }

        if (biome.is(BiomeTags.IS_JUNGLE)) return BiomeType.JUNGLE;
        // Any biome with base temperature above 1.5 counts as DESERT, not only deserts.
        // Temperature is checked before the ocean and beach tags, so an ocean under 0.15 lands in
        // COLD.
        if (biome.value().getBaseTemperature() > 1.5f)  return BiomeType.DESERT;
        if (biome.is(BiomeTags.IS_TAIGA) || biome.value().getBaseTemperature() < 0.15f) return BiomeType.COLD;
        if (biome.is(BiomeTags.IS_OCEAN) || biome.is(BiomeTags.IS_DEEP_OCEAN) || biome.is(BiomeTags.IS_BEACH)) return BiomeType.COASTAL;
        return BiomeType.OVERWORLD;
    }

    // ── Spawn placement ───────────────────────────────────────────────────────

    /** Picks a ground spot 40–70 blocks from the player, preferring spots behind their view. */
    @Nullable
    private static BlockPos findSpawnPos(ServerLevel level, ServerPlayer player, RandomSource rng) {
        Vec3 playerPos = player.position();
        Vec3 lookAngle = player.getLookAngle();
        BlockPos best  = null;
        double   bestScore = Double.NEGATIVE_INFINITY;

        // Eight tries. Null is returned only when none of them finds ground within ten blocks up
        // or down.
        for (int attempt = 0; attempt < 8; attempt++) {
            float angle = rng.nextFloat() * 2f * (float) Math.PI;
            // Distance is 40 to 70 blocks horizontally from the player.
            float dist  = 40f + rng.nextFloat() * 30f;

            int dx = (int)(Math.cos(angle) * dist);
            int dz = (int)(Math.sin(angle) * dist);
            int cx = (int) playerPos.x + dx;
            int cy = (int) playerPos.y;
            int cz = (int) playerPos.z + dz;

            BlockPos ground = findGround(level, cx, cy, cz);
            if (ground == null) continue;

            // The negated horizontal dot product of spawn direction and look vector is about 1
            // directly behind the player and -1 straight ahead. The highest score among found
            // spots wins.
            double score = -((double) dx / dist * lookAngle.x + (double) dz / dist * lookAngle.z);
            if (score > bestScore) {
                bestScore = score;
                best      = ground;
            }
        }
        return best;
    }

    @Nullable
    private static BlockPos findGround(ServerLevel level, int cx, int cy, int cz) {
        // Searches down first, from the starting height to ten below, then up to ten above. It
        // returns the first air block with a non-air block beneath it.
        for (int dy = 0; dy >= -10; dy--) {
            BlockPos p = new BlockPos(cx, cy + dy, cz);
            if (level.isEmptyBlock(p) && !level.isEmptyBlock(p.below())) return p;
        }
        for (int dy = 1; dy <= 10; dy++) {
            BlockPos p = new BlockPos(cx, cy + dy, cz);
            if (level.isEmptyBlock(p) && !level.isEmptyBlock(p.below())) return p;
        }
        return null;
    }

    // ── Spawn ─────────────────────────────────────────────────────────────────

    /** UUIDs of creepers spawned by waves. */
    public static final Set<UUID> waveCreepers = new HashSet<>();

    /**
     * Configure and add a mob to the level, then play its spawn animation.
     */
    private static void spawnMob(ServerLevel level, BlockPos spawnPos,
                                  EntityType<? extends Mob> type,
                                  @Nullable ServerPlayer target) {
        RandomSource rng = level.getRandom();

        Mob mob = type.create(level);
        if (mob == null) return;
        if (mob instanceof Creeper creeper) {
            // Wave creepers are recorded by UUID in the shared static set. Anti-cheese vexes never
            // pass through here.
            waveCreepers.add(creeper.getUUID());
        }

        int     depthOffset  = SpawnAnimationHandler.getSpawnDepthOffset(type);
        boolean isGroundRise = SpawnAnimationHandler.isGroundRise(type);
        // Ground-rise mobs are placed depthOffset blocks under the surface, the same offset the
        // rise animation uses.
        BlockPos actualSpawn = isGroundRise ? spawnPos.below(depthOffset) : spawnPos;

        // Shared setup
        mob.moveTo(actualSpawn.getX() + 0.5, actualSpawn.getY(), actualSpawn.getZ() + 0.5,
                   rng.nextFloat() * 360f, 0f);
        // Difficulty is read at the placed position, which may be underground.
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(actualSpawn), MobSpawnType.MOB_SUMMONED, null);

        // Air-spawning mobs start briefly invisible while the materialize effect plays
        boolean startsInvisible = !isGroundRise
            && type != EntityType.PILLAGER
            && type != EntityType.RAVAGER
            && type != EntityType.VINDICATOR
            && type != EntityType.EVOKER
            && type != EntityType.WITCH
            && type != EntityType.SLIME
            && type != EntityType.ENDERMITE
            && type != EntityType.PHANTOM;
        // Ten ticks of invisibility with hidden particles covers the materialize effect.
        if (startsInvisible) {
            mob.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 10, 0, false, false));
        }

        // Runs before the mob is added, so the effect is in place from its first tick.
        applyDaytimeFireResistance(level, mob, spawnPos);

        if (target != null) mob.setTarget(target);
        level.addFreshEntity(mob);
        // Passes the surface position, not actualSpawn. The rise ends at this Y, so passing the
        // sunk position would leave the mob underground.
        SpawnAnimationHandler.playSpawnAnimation(level, spawnPos, mob);
    }

    /**
     * During the day, gives mobs that burn in sunlight (zombies, skeletons, phantoms)
     * 12000 ticks of hidden fire resistance so wave spawns don't burn.
     */
    private static void applyDaytimeFireResistance(ServerLevel level, Mob mob, BlockPos spawnPos) {
        // Checked once at spawn, so a mob spawned at night gets nothing even if it lives into the
        // day. 12000 ticks is ten minutes at 20 ticks per second.
        if (!level.isDay()) return;
        boolean burnsSun = mob instanceof Zombie
            || mob instanceof AbstractSkeleton
            || mob instanceof Phantom;
        if (burnsSun) {
            mob.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 12000, 0, false, false));
        }
    }

    // ── Utilities ─────────────────────────────────────────────────────────────

    private static int nearbyMobCount(ServerLevel level, BlockPos center, double radius) {
        // Counts any live Mob in the box, not only wave spawns.
        return level.getEntitiesOfClass(Mob.class,
            new AABB(center).inflate(radius), e -> !e.isRemoved()).size();
    }

    /** Count non-spectator players in this dimension within {@code maxDist} blocks of {@code pos}. */
    public static int countNearbyPlayers(ServerLevel level, BlockPos pos, double maxDist) {
        double maxSq = maxDist * maxDist;
        int count = 0;
        for (ServerPlayer p : level.getServer().getPlayerList().getPlayers()) {
            if (p.level() != level || p.isSpectator()) continue;
            if (p.position().distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= maxSq)
                count++;
        }
        return count;
    }

    @Nullable
    public static ServerPlayer findNearestPlayer(ServerLevel level, BlockPos pos, double maxDist) {
        double maxSq        = maxDist * maxDist;
        ServerPlayer nearest = null;
        double nearestSq    = Double.MAX_VALUE;
        for (ServerPlayer p : level.getServer().getPlayerList().getPlayers()) {
            if (p.level() != level || p.isSpectator()) continue;
            double dSq = p.position().distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
            // Only players strictly inside maxDist count, and on a tie the first player found is
            // kept.
            if (dSq < maxSq && dSq < nearestSq) { nearest = p; nearestSq = dSq; }
        }
        return nearest;
    }
}
