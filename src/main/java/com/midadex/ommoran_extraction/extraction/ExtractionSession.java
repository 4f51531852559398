package com.midadex.ommoran_extraction.extraction;

import com.midadex.ommoran_extraction.ModConfig;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Shared extraction loop logic.
 *
 * Owns: wave timing, charge timing, anti-cheese, depth milestones,
 * and loot rolling.
 *
 * NOT responsible for: block state changes, cooldown management.
 */
public class ExtractionSession {

    // ── Persisted fields ──────────────────────────────────────────────────────
    private int  progress       = 0;
    /**
     * 0 means no charge is in progress. Any other value is the game time at which the charge
     * began.
     */
    private long waveChargeStart  = 0L;
    private long nextWaveTick     = 0L;
    private long nextAntiCheeseTick = 0L;
    /**
     * Depth at which the next depth-triggered wave spawns. It rises by waveDepthInterval each time
     * one fires.
     */
    private int  nextDepthWave    = 0;

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    /** Call once when extraction begins. */
    public void start(Level level) {
        // Timers are rebuilt here from the current game time. reset() leaves them untouched, so
        // only start reinitialises them.
        progress         = 0;
        waveChargeStart  = 0L;
        nextWaveTick     = level.getGameTime() + ModConfig.get().waveIntervalTicks;
        nextAntiCheeseTick = level.getGameTime() + ModConfig.get().antiCheeseIntervalTicks;
        nextDepthWave    = ModConfig.get().waveDepthInterval;
    }

    /** Call on cancel / forfeit / complete — resets progress and charge state. */
    public void reset() {
        progress        = 0;
        waveChargeStart = 0L;
    }

    // ── Tick ──────────────────────────────────────────────────────────────────

    /**
     * Advance one server tick.
     *
     * @param depthGain  depth increment per milestone
     * @param rollCount  number of loot rolls per milestone
     * @param lootSink   called with each produced ItemStack; callers decide what to do
     *                   (e.g. add to pending list vs. drop into world)
     * @param onBlockUpdate  called when BlockState must be re-sent (charge start and end)
     * @return true once extraction has completed
     */
    public boolean tick(Level level, BlockPos pos,
                        ExtractionNode node,
                        int depthGain, int rollCount,
                        Consumer<ItemStack> lootSink,
                        Runnable onBlockUpdate) {
        // Counts ticks since start. The 50- and 100-tick checks and the completion test all key
        // off this, not off game time.
        progress++;

        // Wave scheduling
        if (level instanceof ServerLevel sl) {
            long now = level.getGameTime();
            // The waveChargeStart == 0 check keeps a running charge from being restarted.
            if (now >= nextWaveTick && waveChargeStart == 0L) {
                waveChargeStart = now;
                onBlockUpdate.run();
            }
            if (waveChargeStart > 0L && now >= waveChargeStart + ExtractionNode.WAVE_CHARGE_DURATION) {
                ThreatSystem.spawnWave(sl, pos, node.getSchool(), node.getExtractionDepth());
                ThreatSystem.igniteNearbyCreepers(sl, pos, 24);
                waveChargeStart = 0L;
                // The next interval counts from the spawn, so charges start waveIntervalTicks + 60
                // apart. An interval of 600 gives a charge every 660 ticks.
                nextWaveTick = now + ModConfig.get().waveIntervalTicks;
                onBlockUpdate.run();
            }

            // Anti-cheese
            if (now >= nextAntiCheeseTick) {
                ThreatSystem.spawnAntiCheese(sl, pos, node.getSchool(), node.getExtractionDepth());
                nextAntiCheeseTick = now + ModConfig.get().antiCheeseIntervalTicks;
            }
        }

        // Periodic threat maintenance (every 2.5 s)
        if (progress % 50 == 0 && level instanceof ServerLevel sl) {
            ThreatSystem.retargetNearbyHostiles(sl, pos, 48.0);
        }

        // Depth milestone (every TICKS_PER_DEPTH ticks)
        if (progress % ExtractionNode.TICKS_PER_DEPTH == 0) {
            // Depth grows only while below 100. The loot below then rolls at the updated depth.
            if (node.getExtractionDepth() < 100) {
                node.incrementDepth(depthGain);
            }
            for (int i = 0; i < rollCount; i++) {
                ItemStack loot = rollLoot(node.getSchool(), node.getExtractionDepth(), level.random);
                if (!loot.isEmpty()) lootSink.accept(loot);
            }
            // At most one depth wave fires per milestone, and nextDepthWave advances one interval
            // each time.
            if (level instanceof ServerLevel sl && node.getExtractionDepth() >= nextDepthWave) {
                ThreatSystem.spawnWave(sl, pos, node.getSchool(), node.getExtractionDepth());
                nextDepthWave += ModConfig.get().waveDepthInterval;
                ThreatSystem.igniteNearbyCreepers(sl, pos, 24);
            }
        }

        // At progress 10 000 the milestone block above has already run for this tick.
        return progress >= ExtractionNode.TOTAL_EXTRACTION_TICKS;
    }

    // ── Charge particle ───────────────────────────────────────────────────────

    /**
     * The signature casting-circle effect emitted during the 3-second wave charge.
     * Four layers scale with {@code progress} (0.0 → 1.0):
     *
     *   1. Portal ring   — stacked ritual circles with witch motes; expands and speeds up
     *   2. Dragon mist   — drifting haze scattered across the circle
     *   3. Sparks        — electric discharge bursting from the centre
     *   4. Portal pillar — tight vertical column above the centre
     */
    public static void spawnChargeParticles(Level level, BlockPos pos,
                                            RandomSource random, float progress) {
        double cx = pos.getX() + 0.5;
        double cy = pos.getY() + 1.0;
        double cz = pos.getZ() + 0.5;

        // Radius expands from a small focused ring to a wide room-filling circle
        double outerRadius = 4.5 + progress * 13.5;   // 4.5 → 18 blocks

        // ── Layer 1: Arcane ring ──────────────────────────────────────────────
        // Stacked rings, each slightly smaller and higher than the last
        int ringLayers = 2 + (int)(progress * 4);
        // As progress goes from 0 to 1, ring count runs from 2 to 6 and outer radius from 4.5 to
        // 18.
        for (int ring = 0; ring < ringLayers; ring++) {
            double ringRadius = outerRadius - ring * 0.6;
            // Each inner ring is 0.6 blocks smaller. Rings under 0.4 blocks are skipped.
            if (ringRadius < 0.4) continue;
            double ringY     = cy + ring * 0.35;
            // This gives 208 points per ring at radius 18 and 73 at radius 4.5.
            int    segments  = 28 + (int)(ringRadius * 10); // fewer points near centre
            for (int i = 0; i < segments; i++) {
                double angle    = (2.0 * Math.PI * i / segments);
                double x        = cx + Math.cos(angle) * ringRadius;
                double z        = cz + Math.sin(angle) * ringRadius;
                double outVel   = 0.04 + progress * 0.08;
                // Portal particles radiate outward and upward — casting force outward
                level.addParticle(ParticleTypes.PORTAL,
                    x, ringY + (random.nextDouble() - 0.5) * 0.25, z,
                    Math.cos(angle) * outVel,
                    0.01 + random.nextDouble() * 0.04,
                    Math.sin(angle) * outVel);
                // Witch motes scattered around the ring
                if (i % 3 == 0) {
                    level.addParticle(ParticleTypes.WITCH,
                        x + (random.nextDouble() - 0.5) * 0.3,
                        ringY + random.nextDouble() * 0.3,
                        z + (random.nextDouble() - 0.5) * 0.3,
                        Math.cos(angle) * outVel * 1.5,
                        0.04 + random.nextDouble() * 0.06,
                        Math.sin(angle) * outVel * 1.5);
                }
            }
        }

        // ── Layer 2: Dragon-breath mist ───────────────────────────────────────
        // Haze scattered across the whole circle
        int hazeCount = 10 + (int)(progress * 18);
        for (int i = 0; i < hazeCount; i++) {
            double angle   = random.nextDouble() * Math.PI * 2;
            double r       = random.nextDouble() * outerRadius;
            double x       = cx + Math.cos(angle) * r;
            double z       = cz + Math.sin(angle) * r;
            level.addParticle(ParticleTypes.DRAGON_BREATH,
                x, cy + random.nextDouble() * 2.0, z,
                (random.nextDouble() - 0.5) * 0.06,
                0.02  + random.nextDouble() * 0.05,
                (random.nextDouble() - 0.5) * 0.06);
        }

        // ── Layer 3: Electric sparks — energy discharge feel ──────────────────
        int sparkCount = 18 + (int)(progress * 40);
        for (int i = 0; i < sparkCount; i++) {
            double angle     = random.nextDouble() * Math.PI * 2;
            // Elevation spans 0 to π, so vertical speed ranges from up to down before the 0.05
            // lift. Speed is then scaled by 0.5 to 1.5 with progress.
            double elevation = random.nextDouble() * Math.PI;
            double speed     = 0.20 + random.nextDouble() * 0.35;
            speed           *= (0.5 + progress);   // accelerate with charge percent
            level.addParticle(ParticleTypes.ELECTRIC_SPARK,
                cx + (random.nextDouble() - 0.5) * 0.6,
                cy + (random.nextDouble() - 0.5) * 0.6,
                cz + (random.nextDouble() - 0.5) * 0.6,
                Math.cos(angle) * Math.sin(elevation) * speed,
                Math.cos(elevation) * speed + 0.05,
                Math.sin(angle) * Math.sin(elevation) * speed);
        }

        // ── Layer 4: Rising portal pillar ─────────────────────────────────────
        // Tight vertical column that gets denser as charge progresses
        int columnCount = 8 + (int)(progress * 12);
        for (int i = 0; i < columnCount; i++) {
            level.addParticle(ParticleTypes.PORTAL,
                cx + (random.nextDouble() - 0.5) * 0.5,
                cy + random.nextDouble() * (4.0),  // column height: 0→4 blocks
                cz + (random.nextDouble() - 0.5) * 0.5,
                (random.nextDouble() - 0.5) * 0.08,
                0.12 + random.nextDouble() * 0.18,
                (random.nextDouble() - 0.5) * 0.08);
        }
    }

    /**
     * Client-only shim — drives charge particles and plays the charge-start
     * sound when called from the client tick of a block entity.
     */
    public void clientTick(Level level, BlockPos pos) {
        if (!isCharging(level)) return;
        // While isCharging holds, this lies in [0, 1), so burst runs 1 to 3 calls per tick.
        float chargeProgress = (float)(level.getGameTime() - waveChargeStart) / ExtractionNode.WAVE_CHARGE_DURATION;
        int burst = 1 + (int)(chargeProgress * 3);
        for (int b = 0; b < burst; b++) {
            spawnChargeParticles(level, pos, level.random, chargeProgress);
        }
        // Only the tick equal to waveChargeStart plays the sound, so it sounds once per charge,
        // and not at all if that tick is missed.
        if (level.getGameTime() == waveChargeStart) {
            level.playLocalSound(
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.BLOCKS,
                1.0f, 0.8f + level.random.nextFloat() * 0.2f, false);
        }
    }

    // ── Loot rolling ──────────────────────────────────────────────────────────

    /** Roll loot for the given school/depth using the central loot table. */
    public static ItemStack rollLoot(DimensionSchool school, int depth, RandomSource random) {
        return ExtractionDataLoader.rollLoot(school.getId(), depth, random);
    }

    // ── Accessors ─────────────────────────────────────────────────────────────

    public boolean isCharging(Level level) {
        // The charge ends exactly WAVE_CHARGE_DURATION ticks after its start, the same tick on
        // which the server spawns the wave.
        return waveChargeStart > 0L && level.getGameTime() < waveChargeStart + ExtractionNode.WAVE_CHARGE_DURATION;
    }

    public long getWaveChargeStart() { return waveChargeStart; }
    public int  getProgress()        { return progress; }

    // ── NBT ───────────────────────────────────────────────────────────────────

    public void save(CompoundTag tag) {
        // All five fields are saved so a reloaded session keeps its place in the charge, wave and
        // depth schedules. Missing keys load as 0, which reads as no charge in progress.
        tag.putInt("progress",         progress);
        tag.putLong("waveChargeStart", waveChargeStart);
        tag.putLong("nextWaveTick",    nextWaveTick);
        tag.putLong("nextAntiCheeseTick", nextAntiCheeseTick);
        tag.putInt("nextDepthWave",    nextDepthWave);
    }

    public void load(CompoundTag tag) {
        progress          = tag.getInt("progress");
        waveChargeStart   = tag.getLong("waveChargeStart");
        nextWaveTick      = tag.getLong("nextWaveTick");
        nextAntiCheeseTick = tag.getLong("nextAntiCheeseTick");
        nextDepthWave     = tag.getInt("nextDepthWave");
    }
}
