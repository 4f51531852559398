/*
 * Gives the hazard spill a block whose only behaviour is to create a HazardSpillBlockEntity and,
 * on the server, hand each tick to that entity's static serverTick. The block has no state
 * properties and no click handling, so everything the spill does over time lives in the block
 * entity.
 */
package com.midadex.ommoran_extraction.block;

import com.midadex.ommoran_extraction.block.entity.HazardSpillBlockEntity;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Hazard spill: hurts living entities nearby and removes itself when its timer runs out.
 */
public class HazardSpillBlock extends BaseEntityBlock {

    /**
     * Built from the constructor that takes only properties; codec() returns this one instance.
     */
    public static final MapCodec<HazardSpillBlock> CODEC =
        simpleCodec(HazardSpillBlock::new);

    public HazardSpillBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected MapCodec<HazardSpillBlock> codec() { return CODEC; }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HazardSpillBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // MODEL makes the block draw its block-state model.
        return RenderShape.MODEL;
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
        Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server ticks; damage and removal happen there.
        if (level.isClientSide) return null;
        // createTickerHelper gives a ticker only when the asked type is
        // ModBlockEntities.HAZARD_SPILL, and null for any other type.
        return createTickerHelper(type, ModBlockEntities.HAZARD_SPILL,
            (l, p, s, be) -> HazardSpillBlockEntity.serverTick(l, p, s, be));
    }
}
