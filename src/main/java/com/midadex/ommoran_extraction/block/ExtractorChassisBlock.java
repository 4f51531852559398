package com.midadex.ommoran_extraction.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Extractor chassis: a plain structure block. The volume behind an extractor's pyramid must be
 * filled with chassis, transfer node or shell blocks before the extractor starts.
 */
public class ExtractorChassisBlock extends Block {

    public ExtractorChassisBlock(BlockBehaviour.Properties props) {
        super(props);
    }
}
