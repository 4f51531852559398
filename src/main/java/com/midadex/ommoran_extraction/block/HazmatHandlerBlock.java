package com.midadex.ommoran_extraction.block;

import com.midadex.ommoran_extraction.block.entity.HazmatHandlerBlockEntity;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Hazmat Handler: receives hazard loot from an extractor and hands it to a hazmat container.
 * Right-click with a container to start channelling, otherwise to show the handler's status.
 */
public class HazmatHandlerBlock extends BaseEntityBlock {

    /**
     * True while the handler holds a raw resource. The block entity sets it, and the light
     * function in ModBlocks and the network monitor read it.
     */
    public static final BooleanProperty HOLDING =
        BooleanProperty.create("holding");

    public static final MapCodec<HazmatHandlerBlock> CODEC =
        simpleCodec(HazmatHandlerBlock::new);

    public HazmatHandlerBlock(BlockBehaviour.Properties props) {
        super(props);
        this.registerDefaultState(
            this.stateDefinition.any().setValue(HOLDING, false));
    }

    @Override
    protected MapCodec<HazmatHandlerBlock> codec() { return CODEC; }

    @Override
    protected void createBlockStateDefinition(
        StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HOLDING);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HazmatHandlerBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
        Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server ticks; the channel runs there.
        if (level.isClientSide) return null;
        return createTickerHelper(type, ModBlockEntities.HAZMAT_HANDLER,
            (l, p, s, be) -> HazmatHandlerBlockEntity.serverTick(l, p, s, be));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (level.isClientSide) return InteractionResult.SUCCESS;
        // The block entity decides between channelling and the status message.
        if (level instanceof ServerLevel sl
            && level.getBlockEntity(pos) instanceof HazmatHandlerBlockEntity be) {
            be.handleUse(sl, pos, state, player);
        }
        return InteractionResult.CONSUME;
    }
}
