/*
 * Supplies Overworld blocks to the shared node formation. The node and its shell come from the
 * mod's block registry. The outer layer mixes calcite, dripstone blocks and tuff. The crystal band
 * turns solid ground into calcite or amethyst blocks and fills open spots mostly with amethyst
 * blocks.
 */
package com.midadex.ommoran_extraction.worldgen.feature;

import com.midadex.ommoran_extraction.registry.ModBlocks;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class OverworldNodeFormationFeature extends AbstractNodeFormationFeature {

    @Override
    protected BlockState nodeBlock() {
        return ModBlocks.OVERWORLD_NODE.defaultBlockState();
    }

    @Override
    protected BlockState shellBlock() {
        return ModBlocks.OVERWORLD_NODE_SHELL.defaultBlockState();
    }

    @Override
    protected BlockState outerBlock(RandomSource r) {
        // Rolls below 0.40 give calcite, below 0.75 give dripstone blocks, and the remaining
        // quarter gives tuff.
        return weightedPick(r,
                new float[]{0.40F, 0.35F, 0.25F},
                new BlockState[]{
                        Blocks.CALCITE.defaultBlockState(),
                        Blocks.DRIPSTONE_BLOCK.defaultBlockState(),
                        Blocks.TUFF.defaultBlockState()
                });
    }

    @Override
    protected BlockState innerBlock(RandomSource r) {
        // 55% calcite, 45% amethyst block for solid blocks in the crystal band.
        return r.nextFloat() < 0.55F
                ? Blocks.CALCITE.defaultBlockState()
                : Blocks.AMETHYST_BLOCK.defaultBlockState();
    }

    @Override
    protected BlockState decorBlock(RandomSource r) {
        // Favours amethyst 75 to 25, the reverse bias of innerBlock, so exposed faces show more
        // crystal.
        return r.nextFloat() < 0.75F
                ? Blocks.AMETHYST_BLOCK.defaultBlockState()
                : Blocks.CALCITE.defaultBlockState();
    }
}
