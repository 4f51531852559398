package com.midadex.ommoran_extraction.block;

import com.midadex.ommoran_extraction.block.entity.ResourceLockerBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Resource Locker: 27 slots of storage that extractors on its network fill with loot. Right-click
 * to open it as a chest. Breaking it drops the contents.
 */
public class ResourceLockerBlock extends BaseEntityBlock {

    public static final MapCodec<ResourceLockerBlock> CODEC =
        simpleCodec(ResourceLockerBlock::new);

    public ResourceLockerBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected MapCodec<ResourceLockerBlock> codec() { return CODEC; }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ResourceLockerBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The client only reports success. The server opens the menu and syncs it to the client.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        if (level.getBlockEntity(pos) instanceof ResourceLockerBlockEntity locker) {
            player.openMenu(locker);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos,
                         BlockState newState, boolean movedByPiston) {
        // Only a real block change drops the contents. They are dropped before super.onRemove,
        // which is what removes the block entity.
        if (!state.is(newState.getBlock())
            && !level.isClientSide
            && level.getBlockEntity(pos) instanceof ResourceLockerBlockEntity locker) {
            Containers.dropContents(level, pos, locker);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
