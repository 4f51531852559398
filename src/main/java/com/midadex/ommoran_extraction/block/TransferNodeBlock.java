package com.midadex.ommoran_extraction.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Transfer node: a plain block that network searches pass through, linking an extractor or monitor
 * to generators, lockers, hazmat handlers and overclockers. It also counts as part of a chassis.
 */
public class TransferNodeBlock extends Block {

    public TransferNodeBlock(BlockBehaviour.Properties props) {
        super(props);
    }
}
