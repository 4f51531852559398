package com.midadex.ommoran_extraction.block.entity;

import com.midadex.ommoran_extraction.block.GeneratorBlock;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Magma generator.
 *
 * 16,000 mB internal capacity.
 *
 * Sources:
 *   - Lava bucket in the bucket slot (adds BUCKET_MB, leaves an empty bucket)
 *   - Direct block feeding: 1 lava SOURCE block (level 0) on any adjacent face
 *     is removed every ADJACENT_DRAIN_INTERVAL ticks and adds ADJACENT_MB mB
 *
 * Internal tank: lavaMillibuckets (0 – 16,000)
 * Lava is converted to energy at LAVA_DRAIN_PER_TICK mB/t, producing
 * ENERGY_PER_TICK FE/t.
 *
 * Energy capacity: 20,000 FE.
 */
public class MagmaGeneratorBlockEntity extends GeneratorBlockEntity {

    public static final int MAX_MAGMA_ENERGY  = 20000;
    /** Total internal lava capacity. */
    public static final int MAX_TANK_MB       = 16_000;

    private static final int BUCKET_MB      = 4_000;
    private static final int ADJACENT_MB    = 1_000;
    private static final int LAVA_DRAIN_PER_TICK = 10;
    private static final int ENERGY_PER_TICK     = 8;
    private static final int ADJACENT_DRAIN_INTERVAL = 20;

    private int lavaMillibuckets = 0;
    private ItemStack bucketSlot = ItemStack.EMPTY;

    public MagmaGeneratorBlockEntity(BlockPos pos, BlockState state) {
        this(ModBlockEntities.MAGMA_GENERATOR, pos, state);
    }

    protected MagmaGeneratorBlockEntity(BlockEntityType<?> type,
                                         BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override public int getMaxEnergy() { return MAX_MAGMA_ENERGY; }

    public static void serverTick(Level level, BlockPos pos, BlockState state,
                                   MagmaGeneratorBlockEntity be) {
        // Fill from bucket slot if space permits (space-limited to MAX_TANK_MB)
        if (!be.bucketSlot.isEmpty() && be.bucketSlot.is(Items.LAVA_BUCKET)
                && be.lavaMillibuckets + BUCKET_MB <= MAX_TANK_MB) {
            // A bucket is only emptied when all 4,000 mB fit, so the tank takes one only at 12,000
            // mB or less. The empty bucket stays in the slot, and insertLavaBucket refuses new
            // buckets until extractBucketSlot clears it.
            be.lavaMillibuckets += BUCKET_MB;
            be.bucketSlot = new ItemStack(Items.BUCKET);
            be.setChanged();
        }

        // Drain lava source blocks adjacent to the generator (1 per second = ADJACENT_MB)
        if (level.getGameTime() % ADJACENT_DRAIN_INTERVAL == 0
                && be.lavaMillibuckets + ADJACENT_MB <= MAX_TANK_MB) {
            // This runs on world game time, so every magma generator drains on the same ticks.
            // Faces are tried in Direction.values() order and the first lava source found is
            // taken. Flowing lava is left alone.
            for (Direction dir : Direction.values()) {
                BlockPos adj = pos.relative(dir);
                BlockState adjState = level.getBlockState(adj);
                if (adjState.getBlock() == Blocks.LAVA
                        && adjState.getValue(LiquidBlock.LEVEL) == 0) {
                    // UPDATE_ALL notifies neighbours and sends the change to clients.
                    level.setBlock(adj, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                    be.lavaMillibuckets += ADJACENT_MB;
                    be.setChanged();
                    break; // one source block per pass maximum
                }
            }
        }

        // Convert lava to energy
        if (be.lavaMillibuckets > 0 && be.storedEnergy < be.getMaxEnergy()) {
            // Conversion pauses while energy is full. At 10 mB and 8 FE per tick, one bucket lasts
            // 400 ticks for 3,200 FE, and a full tank lasts 1,600 ticks for 12,800 FE. A remainder
            // below 10 mB still yields the full 8 FE.
            be.lavaMillibuckets = Math.max(0, be.lavaMillibuckets - LAVA_DRAIN_PER_TICK);
            be.addEnergy(ENERGY_PER_TICK);
        }

        // Active follows lava in the tank, not production, so the block stays active while energy
        // is full. The state is only rewritten when it differs, which avoids a block update every
        // tick.
        boolean isActive = be.lavaMillibuckets > 0;
        if (state.hasProperty(GeneratorBlock.ACTIVE)
                && state.getValue(GeneratorBlock.ACTIVE) != isActive) {
            level.setBlock(pos, state.setValue(GeneratorBlock.ACTIVE, isActive), Block.UPDATE_ALL);
        }
    }

    /**
     * Accepts an ItemStack. If it is a lava bucket and the bucket slot is
     * empty, moves one lava bucket into the slot; the tank is filled from it
     * on a later tick.
     */
    public boolean insertLavaBucket(ItemStack stack) {
        // This moves exactly one bucket and shrinks the caller's stack in place.
        if (!stack.is(Items.LAVA_BUCKET)) return false;
        if (!bucketSlot.isEmpty()) return false;
        bucketSlot = stack.copyWithCount(1);
        stack.shrink(1);
        setChanged();
        return true;
    }

    /** Returns the current bucket slot contents and clears it. */
    public ItemStack extractBucketSlot() {
        ItemStack out = bucketSlot;
        bucketSlot = ItemStack.EMPTY;
        setChanged();
        return out;
    }

    public ItemStack getBucketSlot()      { return bucketSlot; }
    public int getLavaMillibuckets()      { return lavaMillibuckets; }
    public int getMaxTankMb()             { return MAX_TANK_MB; }

    /** Returns ENERGY_PER_TICK when lava is available, 0 otherwise. */
    @Override
    public int getEnergyInputRate() { return lavaMillibuckets > 0 ? ENERGY_PER_TICK : 0; }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("lavaMillibuckets", lavaMillibuckets);
        // An empty slot writes no tag at all.
        if (!bucketSlot.isEmpty()) {
            tag.put("bucketSlot", bucketSlot.save(registries));
        }
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key reads as 0.
        lavaMillibuckets = tag.getInt("lavaMillibuckets");
        if (tag.contains("bucketSlot")) {
            bucketSlot = ItemStack.parseOptional(registries, tag.getCompound("bucketSlot"));
        }
    }
}
