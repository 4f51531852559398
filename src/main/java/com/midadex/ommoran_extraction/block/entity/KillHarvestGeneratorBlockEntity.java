/*
 * Generator subclass fed by kills. onNearbyKill queues 40 energy, or 400 for a Wither, Elder
 * Guardian or Ender Dragon, into pendingEnergy, and each server tick moves at most 200 of that
 * queue into the stored buffer, whose cap is raised to 16000. Instances add themselves to the
 * static LOADED set in clearRemoved and leave it in setRemoved. Both the queue and the buffer are
 * saved to NBT, so queued energy survives a reload.
 */
package com.midadex.ommoran_extraction.block.entity;

import com.midadex.ommoran_extraction.block.GeneratorBlock;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Kill Harvest Generator — harvests energy from nearby entity kills.
 * Accumulates energy from kills within {@value HARVEST_RADIUS} blocks and
 * feeds it into the stored buffer at up to 200 units per tick.
 */
public class KillHarvestGeneratorBlockEntity extends GeneratorBlockEntity {

    public static final int MAX_KILL_ENERGY = 16_000;
    public static final double HARVEST_RADIUS = 12.0;

    // Registry of loaded generators
    public static final Set<KillHarvestGeneratorBlockEntity> LOADED =
            Collections.newSetFromMap(new ConcurrentHashMap<>());

    private static final int ENERGY_PER_KILL = 40;
    private static final int ENERGY_PER_BOSS_KILL = 400;
    private static final int ENERGY_CAP_PER_TICK = 200;

    /**
     * Energy queued by kills but not yet moved into storedEnergy; it has no cap of its own.
     */
    private int pendingEnergy = 0;

    public KillHarvestGeneratorBlockEntity(BlockPos pos, BlockState state) {
        this(ModBlockEntities.KILL_HARVEST_GENERATOR, pos, state);
    }

    protected KillHarvestGeneratorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public int getMaxEnergy() {
        return MAX_KILL_ENERGY;
    }

    // ---- Loaded/unloaded management ----

    @Override
    public void clearRemoved() {
        super.clearRemoved();
        LOADED.add(this);
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        LOADED.remove(this);
    }

    // ---- Kill harvest ----

    /**
     * Queues energy gained from a nearby kill; applied on the next serverTick.
     */
    public void onNearbyKill(LivingEntity victim) {
        // Only adds to the queue; stored energy and ACTIVE change on the next serverTick.
        pendingEnergy += isBoss(victim) ? ENERGY_PER_BOSS_KILL : ENERGY_PER_KILL;
        setChanged();
    }

    private static boolean isBoss(LivingEntity e) {
        return e instanceof WitherBoss
                || e instanceof ElderGuardian
                || e.getType() == EntityType.ENDER_DRAGON;
    }

    // ---- Ticking ----

    public static void serverTick(Level level, BlockPos pos, BlockState state,
                                  KillHarvestGeneratorBlockEntity be) {
        // Drain pending kill-queue into stored energy (capped per tick)
        if (be.pendingEnergy > 0) {
            // For example, two boss kills plus one normal kill queue 840, which is released as
            // 200, 200, 200, 200 and 40 over five ticks.
            int grant = Math.min(be.pendingEnergy, ENERGY_CAP_PER_TICK);
            be.pendingEnergy -= grant;
            // addEnergy caps the buffer at 16000, so any part of a grant beyond the free space is
            // dropped while the queue has already been reduced.
            be.addEnergy(grant);
        }

        boolean isActive = be.storedEnergy > 0 || be.pendingEnergy > 0;
        // hasProperty is checked first, so a state without ACTIVE is left untouched.
        if (state.hasProperty(GeneratorBlock.ACTIVE)
                && state.getValue(GeneratorBlock.ACTIVE) != isActive) {
            level.setBlock(pos, state.setValue(GeneratorBlock.ACTIVE, isActive), Block.UPDATE_ALL);
        }
    }

    // ---- Info ----

    public int getPendingEnergy() {
        return pendingEnergy;
    }

    @Override
    public int getEnergyInputRate() {
        // Reports what the next tick would move: 120 pending gives 120, and 840 pending gives 200.
        return Math.min(pendingEnergy, ENERGY_CAP_PER_TICK);
    }

    // ---- NBT ----

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("pendingEnergy", pendingEnergy);
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key reads as 0, leaving an empty queue.
        pendingEnergy = tag.getInt("pendingEnergy");
    }
}
