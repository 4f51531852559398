/*
 * Block for the infinite generator. It keeps GeneratorBlock's ACTIVE state, model rendering and
 * crank click, and swaps in its own block entity plus a ticker that runs
 * InfiniteGeneratorBlockEntity.serverTick on the server only.
 */
package com.midadex.ommoran_extraction.block;

import com.midadex.ommoran_extraction.block.entity.InfiniteGeneratorBlockEntity;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Infinite Generator: satisfies every drain and is always ACTIVE. A right-click cranks it like
 * the plain generator.
 */
public class InfiniteGeneratorBlock extends GeneratorBlock {

    /**
     * Typed as MapCodec<GeneratorBlock> so codec() keeps the parent's signature; simpleCodec
     * rebuilds this subclass from its block properties.
     */
    public static final MapCodec<GeneratorBlock> CODEC =
        simpleCodec(InfiniteGeneratorBlock::new);

    public InfiniteGeneratorBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected MapCodec<GeneratorBlock> codec() { return CODEC; }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new InfiniteGeneratorBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
        Level level, BlockState state, BlockEntityType<T> type) {
        if (level.isClientSide) return null;
        // createTickerHelper returns a ticker only when the type matches
        // ModBlockEntities.INFINITE_GENERATOR; the client gets null above, so nothing ticks there.
        return createTickerHelper(type, ModBlockEntities.INFINITE_GENERATOR,
            (l, p, s, be) -> InfiniteGeneratorBlockEntity.serverTick(l, p, s, be));
    }
}
