package com.midadex.ommoran_extraction.block;

import com.midadex.ommoran_extraction.block.entity.GeneratorBlockEntity;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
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
 * Hand-crank generator, and the base of every generator block. Right-click to crank it and see
 * the stored energy. Subclasses that do not override the click inherit the crank.
 */
public class GeneratorBlock extends BaseEntityBlock {

    /**
     * True while the generator runs. Every generator subclass shares this property, and the light
     * functions in ModBlocks read it, so it must stay in the state definition.
     */
    public static final BooleanProperty ACTIVE =
        BooleanProperty.create("active");

    /**
     * Subclasses declare their own codec with this same type, so that codec() keeps one signature.
     */
    public static final MapCodec<GeneratorBlock> CODEC =
        simpleCodec(GeneratorBlock::new);

    public GeneratorBlock(BlockBehaviour.Properties props) {
        super(props);
        // Built in super(), so the default state can only be set afterwards.
        this.registerDefaultState(
            this.stateDefinition.any().setValue(ACTIVE, false));
    }

    @Override
    protected MapCodec<GeneratorBlock> codec() { return CODEC; }

    @Override
    protected void createBlockStateDefinition(
        StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new GeneratorBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
        Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server ticks; the client gets no ticker.
        if (level.isClientSide) return null;
        return createTickerHelper(type, ModBlockEntities.GENERATOR,
            (l, p, s, be) -> GeneratorBlockEntity.serverTick(l, p, s, be));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (level.isClientSide) return InteractionResult.SUCCESS;
        // handCrank clamps to the block entity's own cap, so subclasses with a larger buffer crank
        // up to theirs.
        if (level.getBlockEntity(pos) instanceof GeneratorBlockEntity gen) {
            gen.handCrank();
            player.displayClientMessage(
                Component.translatable("message.ommoran_extraction.generator_energy",
                    gen.getStoredEnergy(), gen.getMaxEnergy()),
                true);
        }
        return InteractionResult.CONSUME;
    }
}
