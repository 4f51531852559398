/*
 * Generator subclass whose drainEnergy returns whatever is requested without touching
 * storedEnergy, and whose tick keeps the ACTIVE block property set to true.
 */
package com.midadex.ommoran_extraction.block.entity;

import com.midadex.ommoran_extraction.block.GeneratorBlock;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Generator that never runs out — every drain request is fully satisfied.
 */
public class InfiniteGeneratorBlockEntity extends GeneratorBlockEntity {

    public InfiniteGeneratorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.INFINITE_GENERATOR, pos, state);
    }

    @Override
    public int drainEnergy(int requested) {
        // storedEnergy is left unchanged, so a request of 500 returns 500 even with nothing
        // stored.
        return requested; // always full — infinite source
    }

    /**
     * A static method of its own, separate from the base serverTick; it sets ACTIVE to true
     * whenever it is false, never clears it, and ignores storedEnergy.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state,
                                  InfiniteGeneratorBlockEntity be) {
        // Always active
        if (!state.getValue(GeneratorBlock.ACTIVE)) {
            level.setBlock(pos, state.setValue(GeneratorBlock.ACTIVE, true), Block.UPDATE_ALL);
        }
    }
}
