/*
 * Counts a placed spill down from 6000 server ticks. Every 20th tick it hurts each living entity
 * in a box around the block with magic damage, and it removes its own block once the count reaches
 * zero. The countdown is saved to NBT so a reloaded spill resumes instead of restarting, except
 * that a non-positive stored value starts a fresh full run.
 */
package com.midadex.ommoran_extraction.block.entity;

import com.midadex.ommoran_extraction.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Timed hazard spill block.
 * After {@link #SPILL_DURATION_TICKS} ticks (5 minutes) the block removes itself.
 * While active it deals magic damage to all living entities within a radius of 3 blocks.
 */
public class HazardSpillBlockEntity extends BlockEntity {

    private static final double                DAMAGE_RADIUS    = 3.0;
    private static final float                 DAMAGE_AMOUNT    = 2.0f; // magic damage per pulse
    private static final int                   DAMAGE_INTERVAL  = 20;  // ticks between damage pulses
    private static final int                   SPILL_DURATION_TICKS = 6_000; // 5 minutes

    private int ticksRemaining = SPILL_DURATION_TICKS;

    public HazardSpillBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.HAZARD_SPILL, pos, blockState);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state,
                                  HazardSpillBlockEntity be) {
        if (level.isClientSide()) return;

        // The decrement comes before the checks, so starting from 6000 the first pulse lands at
        // 5980 (the 20th tick) and the last at 0, giving 300 pulses before removal.
        be.ticksRemaining--;

        // Periodic damage pulse
        if (be.ticksRemaining % DAMAGE_INTERVAL == 0) {
            // new AABB(pos) spans one block, so inflating it by 3 gives a 7x7x7 box rather than a
            // sphere.
            AABB area = new AABB(pos).inflate(DAMAGE_RADIUS);
            level.getEntitiesOfClass(LivingEntity.class, area, e -> !e.isRemoved())
                    .forEach(e -> e.hurt(level.damageSources().magic(), DAMAGE_AMOUNT));
        }

        // Persist countdown so it survives world restarts
        if (be.ticksRemaining % 100 == 0) {
            // The entity is marked dirty only every 100 ticks, so the saved count can lag the live
            // one by up to 99 ticks.
            be.setChanged();
        }

        if (be.ticksRemaining <= 0) {
            level.removeBlock(pos, false);
        }
    }

    public int getTicksRemaining() {
        return ticksRemaining;
    }

    // ── Persistence ───────────────────────────────────────────────────────────

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("ticksRemaining", ticksRemaining);
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        ticksRemaining = tag.getInt("ticksRemaining");
        // A missing key also reads as 0, so such a tag gets the full 6000-tick duration too.
        if (ticksRemaining <= 0) ticksRemaining = SPILL_DURATION_TICKS;
    }
}
