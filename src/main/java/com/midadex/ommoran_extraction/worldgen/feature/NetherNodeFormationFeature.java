/*
 * Supplies Nether-themed blocks to the shared node formation. The node and its shell come from the
 * mod's block registry. The outer layer mixes blackstone, basalt and netherrack. Solid blocks in
 * the crystal band become blackstone or basalt, and open spots there get crying obsidian or gilded
 * blackstone.
 */
package com.midadex.ommoran_extraction.worldgen.feature;

import com.midadex.ommoran_extraction.registry.ModBlocks;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class NetherNodeFormationFeature extends AbstractNodeFormationFeature {

    @Override
    protected BlockState nodeBlock() {
        return ModBlocks.NETHER_NODE.defaultBlockState();
    }

    @Override
    protected BlockState shellBlock() {
        return ModBlocks.NETHER_NODE_SHELL.defaultBlockState();
    }

    @Override
    protected BlockState outerBlock(RandomSource random) {
        // Rolls below 0.35 give blackstone, below 0.65 give basalt, and the rest give netherrack,
        // so the two ends have equal share.
        return weightedPick(random,
                new float[]{0.35F, 0.30F, 0.35F},
                new BlockState[]{
                        Blocks.BLACKSTONE.defaultBlockState(),
                        Blocks.BASALT.defaultBlockState(),
                        Blocks.NETHERRACK.defaultBlockState()
                });
    }

    @Override
    protected BlockState innerBlock(RandomSource random) {
        // 60% blackstone, 40% basalt for solid blocks in the crystal band.
        return random.nextFloat() < 0.60F
                ? Blocks.BLACKSTONE.defaultBlockState()
                : Blocks.BASALT.defaultBlockState();
    }

    @Override
    protected BlockState decorBlock(RandomSource random) {
        // 55% crying obsidian, 45% gilded blackstone, placed only beside open space.
        return random.nextFloat() < 0.55F
                ? Blocks.CRYING_OBSIDIAN.defaultBlockState()
                : Blocks.GILDED_BLACKSTONE.defaultBlockState();
    }
}
