package com.midadex.ommoran_extraction.extraction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;

/**
 * Plays per-mob spawn animations via server-side particle bursts and entity
 * placement.
 *
 * Ground-rising mobs (zombie, skeleton, spider, etc.) are teleported upward
 * step-by-step so they look like they are clawing out of the ground. All upward
 * movement is tick-locked via {@link DeferredParticleTask} so it runs on real
 * server ticks.
 *
 * Airborne mobs (enderman, vex, blaze) materialize with brief flicker effects.
 * Aquatic mobs emerge from the water surface (DROWNED uses the rising animation).
 */
public class SpawnAnimationHandler {

    // ── Tuning ────────────────────────────────────────────────────────────────
    /** Server ticks between each upward step (1 = every tick, lowest latency). */
    private static final int RISE_STEP_INTERVAL = 1;
    /** Blocks to move upward per rise step. */
    private static final double RISE_STEP_SIZE  = 0.25;

    // ── Public API ────────────────────────────────────────────────────────────

    /**
     * Play the appropriate spawn animation for the given mob type.
     * For ground-rising mobs the spawn depth offset is applied BEFORE calling
     * this method (so {@code mob} is already at {@code groundPos.below(offset)}).
     *
     * @param level     The server level.
     * @param groundPos The block-position of the ground where the mob appeared.
     * @param mob       The freshly spawned mob.
     */
    public static void playSpawnAnimation(ServerLevel level, BlockPos groundPos, Mob mob) {
        // Types outside every branch get no animation. The first match wins, so a type should
        // appear in only one branch.
        EntityType<?> type = mob.getType();

        if (isGroundRise(type)) {
            playGroundRise(level, groundPos, mob);
        } else if (type == EntityType.ENDERMAN) {
            playEndermanMaterialize(level, mob);
        } else if (type == EntityType.VEX) {
            playVexMaterialize(level, mob);
        } else if (type == EntityType.BLAZE) {
            playBlazeMaterialize(level, mob);
        } else if (type == EntityType.DROWNED) {
            playDrownedEmerge(level, groundPos, mob);
        }
        // All other mob types spawn instantly — no animation.
    }

    // ── Ground-rise animation ─────────────────────────────────────────────────

    /**
     * Play a rise-from-ground animation. The mob should already be positioned
     * {@code getSpawnDepthOffset(type)} blocks below {@code groundPos.getY()} — the
     * dirt particle burst and sound fire immediately at the ground position.
     */
    private static void playGroundRise(ServerLevel level, BlockPos groundPos, Mob mob) {
        // This offset must equal the one the caller used to sink the mob, since the rise covers
        // exactly this many blocks.
        int depthOffset = getSpawnDepthOffset(mob.getType());

        // The rise is only scheduled here, while the dirt burst and sound below play at once.
        riseFromGround(level, groundPos, mob, depthOffset);

        // Dirt burst at the ground position
        double gx = groundPos.getX() + 0.5;
        double gy = groundPos.getY();
        double gz = groundPos.getZ() + 0.5;
        BlockParticleOption dirt = new BlockParticleOption(ParticleTypes.BLOCK, Blocks.DIRT.defaultBlockState());
        level.sendParticles(dirt, gx, gy, gz, 20, 0.4, 0.1, 0.4, 0.0);
        level.playSound(null, groundPos, SoundEvents.GRAVEL_BREAK, SoundSource.HOSTILE, 0.9f, 0.75f);
    }

    /**
     * Visually surface a drowned by playing the rise animation with water
     * particles at the surface.
     */
    private static void playDrownedEmerge(ServerLevel level, BlockPos groundPos, Mob mob) {
        // Reuse ground-rise mechanics but with water particles at the surface
        riseFromGround(level, groundPos, mob, getSpawnDepthOffset(mob.getType()));

        double gx = groundPos.getX() + 0.5;
        double gy = groundPos.getY();
        double gz = groundPos.getZ() + 0.5;
        level.sendParticles(ParticleTypes.SPLASH,    gx, gy, gz, 25, 0.5, 0.2, 0.5, 0.0);
        level.sendParticles(ParticleTypes.BUBBLE_POP, gx, gy, gz, 12, 0.3, 0.1, 0.3, 0.0);
        level.playSound(null, groundPos, SoundEvents.GENERIC_SPLASH, SoundSource.HOSTILE, 0.8f, 0.9f);
    }

    /**
     * Animate: mob rises from {@code depthOffset} blocks below the ground to
     * Y = groundPos.getY() in steps of RISE_STEP_SIZE blocks.
     * The mob is set noGravity, invulnerable and AI-less during the rise; restored after arrival.
     * All teleports are scheduled as tick-locked one-shots.
     */
    private static void riseFromGround(ServerLevel level, BlockPos groundPos, Mob mob, int depthOffset) {
        // Gravity, damage and AI stay off until the finish task, so the mob can't fall back, die
        // or wander mid-rise.
        mob.setNoGravity(true);
        mob.setInvulnerable(true);
        mob.setNoAi(true);

        double targetY = groundPos.getY();
        // Every step teleports to an absolute Y counted from the ground, so the rise starts at
        // targetY - depthOffset wherever the mob was actually placed.
        double startY  = targetY - depthOffset;
        double totalRise = depthOffset;

        // Example: depthOffset 2 gives ceil(2 / 0.25) = 8 steps on ticks 1 to 8, and the last one
        // reaches targetY. An offset of 3 gives 12 steps. An offset of 0 gives no steps, only the
        // final snap.
        int steps = (int) Math.ceil(totalRise / RISE_STEP_SIZE);
        // X and Z are captured once, so each teleport keeps the mob in its starting column.
        double mx = mob.getX();
        double mz = mob.getZ();

        // Schedule each upward step on the exact server tick it should fire
        for (int step = 1; step <= steps; step++) {
            double newY = startY + step * RISE_STEP_SIZE;
            int tick = step * RISE_STEP_INTERVAL;
            DeferredParticleTask.schedule(level, tick, () -> {
                // The mob may be removed before a step fires, and the step then does nothing.
                if (!mob.isRemoved()) {
                    mob.teleportTo(mx, newY, mz);
                    // Clears any velocity so the mob doesn't drift between teleports.
                    mob.setDeltaMovement(0, 0, 0);
                }
            });
        }

        // Final tick: snap to exact target, restore mob state
        int finishTick = steps * RISE_STEP_INTERVAL + 1;
        // Runs one tick after the last step. The snap corrects any overshoot when depthOffset
        // isn't a multiple of RISE_STEP_SIZE. With 2 the mob is already at targetY.
        DeferredParticleTask.schedule(level, finishTick, () -> {
            if (!mob.isRemoved()) {
                mob.teleportTo(mx, targetY, mz);
                mob.setNoGravity(false);
                mob.setInvulnerable(false);
                mob.setNoAi(false);
            }
        });
    }

    // ── Non-ground animations ─────────────────────────────────────────────────

    /** Enderman: portal implosion/explosion pair. */
    private static void playEndermanMaterialize(ServerLevel level, Mob mob) {
        double x = mob.getX(), y = mob.getY() + 1.0, z = mob.getZ();
        level.sendParticles(ParticleTypes.PORTAL, x, y, z, 40, 0.5, 1.0, 0.5, 0.0);
        // Implode inward over 3 ticks via scheduled particle bursts
        for (int t = 1; t <= 3; t++) {
            // Spread shrinks to 0.38, 0.26 and 0.14 on ticks 1 to 3, so the bursts pull inward.
            double spread = 0.5 - t * 0.12;
            DeferredParticleTask.schedule(level, t, () ->
                level.sendParticles(ParticleTypes.REVERSE_PORTAL, x, y, z, 20, spread, 0.8, spread, 0.0));
        }
        level.playSound(null, mob.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 1.0f, 1.0f);
    }

    /** Vex: enchantment particle column descending onto the mob, then a witch burst. */
    private static void playVexMaterialize(ServerLevel level, Mob mob) {
        double x = mob.getX(), y = mob.getY() + 0.5, z = mob.getZ();
        for (int t = 0; t <= 5; t++) {
            // Bursts descend 0.3 blocks per tick, from y + 1.5 on tick 0 to y on tick 5.
            double fy = y + (5 - t) * 0.3;
            double spread = 0.3;
            DeferredParticleTask.schedule(level, t, () ->
                level.sendParticles(ParticleTypes.ENCHANT, x, fy, z, 8, spread, 0.1, spread, 0.0));
        }
        // Fires on the same tick as the last enchant burst, so the witch burst ends the column.
        DeferredParticleTask.schedule(level, 5, () ->
            level.sendParticles(ParticleTypes.WITCH, x, y, z, 15, 0.4, 0.4, 0.4, 0.0));
        level.playSound(null, mob.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.HOSTILE, 0.8f, 1.4f);
    }

    /** Blaze: fire particle burst. */
    private static void playBlazeMaterialize(ServerLevel level, Mob mob) {
        double x = mob.getX(), y = mob.getY() + 1.0, z = mob.getZ();
        level.sendParticles(ParticleTypes.FLAME,       x, y, z, 30, 0.4, 0.6, 0.4, 0.0);
        level.sendParticles(ParticleTypes.LARGE_SMOKE, x, y, z, 10, 0.3, 0.4, 0.3, 0.0);
        level.playSound(null, mob.blockPosition(), SoundEvents.BLAZE_AMBIENT, SoundSource.HOSTILE, 1.0f, 0.9f);
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    /** Returns true if this mob type should use the rise-from-ground animation. */
    public static boolean isGroundRise(EntityType<?> type) {
        return type == EntityType.ZOMBIE
            || type == EntityType.HUSK
            || type == EntityType.SKELETON
            || type == EntityType.STRAY
            || type == EntityType.WITHER_SKELETON
            || type == EntityType.SPIDER
            || type == EntityType.CAVE_SPIDER
            || type == EntityType.CREEPER
            || type == EntityType.SLIME
            || type == EntityType.ZOMBIFIED_PIGLIN
            || type == EntityType.PIGLIN
            || type == EntityType.PIGLIN_BRUTE
            || type == EntityType.VINDICATOR
            || type == EntityType.WITCH
            || type == EntityType.ENDERMITE;
    }

    /**
     * How many blocks below the spawn surface this mob should start.
     */
    public static int getSpawnDepthOffset(EntityType<?> type) {
        // This value is both the start depth below the surface and the length of the rise. At one
        // 0.25-block step per tick, 3 blocks take 12 steps and 1 block takes 4.
        if (type == EntityType.WITHER_SKELETON) return 3;
        if (type == EntityType.SPIDER || type == EntityType.CAVE_SPIDER) return 1;
        if (type == EntityType.SLIME) return 1;
        return 2;
    }
}
