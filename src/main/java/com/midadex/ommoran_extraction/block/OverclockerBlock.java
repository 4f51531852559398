package com.midadex.ommoran_extraction.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Overclocker: right-click to switch it on or off. An extractor that reaches an active overclocker
 * through its network overclocks.
 */
public class OverclockerBlock extends Block {

    /**
     * On or off. Network searches read it, and the light function in ModBlocks reads it, so it is
     * registered in createBlockStateDefinition and is false in the default state.
     */
    public static final BooleanProperty ACTIVE =
        BooleanProperty.create("active");

    public OverclockerBlock(BlockBehaviour.Properties props) {
        super(props);
        this.registerDefaultState(
            this.stateDefinition.any().setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(
        StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The client only reports success. The toggle happens on the server.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        boolean on = !state.getValue(ACTIVE);
        // UPDATE_ALL notifies neighbours and sends the change to clients.
        level.setBlock(pos, state.setValue(ACTIVE, on), Block.UPDATE_ALL);
        player.displayClientMessage(
            Component.translatable(on
                ? "message.ommoran_extraction.overclocker_on"
                : "message.ommoran_extraction.overclocker_off"),
            true);
        return InteractionResult.CONSUME;
    }
}
