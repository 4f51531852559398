package com.midadex.ommoran_extraction.block;

import com.midadex.ommoran_extraction.block.entity.NetworkMonitorBlockEntity;
import com.midadex.ommoran_extraction.client.ClientProxy;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Network Monitor: scans its network on the server and shows the result on a screen. Right-click
 * to open the screen.
 */
public class NetworkMonitorBlock extends BaseEntityBlock {

    public static final MapCodec<NetworkMonitorBlock> CODEC =
        simpleCodec(NetworkMonitorBlock::new);

    public NetworkMonitorBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected MapCodec<NetworkMonitorBlock> codec() { return CODEC; }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new NetworkMonitorBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
        Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server scans. The client copy is filled from the update packets.
        if (level.isClientSide) return null;
        return createTickerHelper(type, ModBlockEntities.NETWORK_MONITOR,
            (l, p, s, be) -> NetworkMonitorBlockEntity.serverTick(l, p, s, be));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The screen is client-only. ClientProxy does nothing until the client entry point sets it.
        if (level.isClientSide) {
            ClientProxy.openNetworkMonitorScreen.accept(pos);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.CONSUME;
    }
}
