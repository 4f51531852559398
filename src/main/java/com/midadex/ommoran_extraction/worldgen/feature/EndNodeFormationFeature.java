/*
 * Supplies End-themed blocks to the shared node formation. The centre node and its shell come from
 * the mod's block registry. The outer layer is a weighted mix of end stone, end stone bricks and
 * purpur. Solid blocks in the crystal band become purpur or obsidian, and open spots there get
 * crying obsidian or purpur pillars.
 */
package com.midadex.ommoran_extraction.worldgen.feature;

import com.midadex.ommoran_extraction.registry.ModBlocks;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class EndNodeFormationFeature extends AbstractNodeFormationFeature {

    @Override
    protected BlockState nodeBlock() {
        return ModBlocks.END_NODE.defaultBlockState();
    }

    @Override
    protected BlockState shellBlock() {
        return ModBlocks.END_NODE_SHELL.defaultBlockState();
    }

    @Override
    protected BlockState outerBlock(RandomSource random) {

        // The weights sum to 1.0. A roll below 0.40 gives end stone, below 0.70 gives bricks, and
        // anything else gives purpur.
        return weightedPick(random,
                new float[]{0.40F, 0.30F, 0.30F},
                new BlockState[]{
                        Blocks.END_STONE.defaultBlockState(),
                        Blocks.END_STONE_BRICKS.defaultBlockState(),
                        Blocks.PURPUR_BLOCK.defaultBlockState()
                });
    }

    @Override
    protected BlockState innerBlock(RandomSource random) {
        // 55% purpur, 45% obsidian for solid blocks in the crystal band.
        return random.nextFloat() < 0.55F
                ? Blocks.PURPUR_BLOCK.defaultBlockState()
                : Blocks.OBSIDIAN.defaultBlockState();
    }

    @Override
    protected BlockState decorBlock(RandomSource random) {
        // 60% crying obsidian, 40% purpur pillar, placed only where the band meets open space.
        return random.nextFloat() < 0.60F
                ? Blocks.CRYING_OBSIDIAN.defaultBlockState()
                : Blocks.PURPUR_PILLAR.defaultBlockState();
    }
}
