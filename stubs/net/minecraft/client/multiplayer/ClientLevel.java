// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The client's copy of a world. It sees the server's blocks; its block entities are filled only
 * from the update packets the server sends.
 */
public class ClientLevel extends Level {
    private static final int ANIMATE_RADIUS = 16;
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        super(true, server.getBiome(BlockPos.ZERO));
        this.server = server;
        server.addClient(this);
    }

    @Override public BlockState getBlockState(BlockPos pos) { return server.getBlockState(pos); }

    @Override public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity be = super.getBlockEntity(pos);
        if (be != null && !(getBlockState(pos).getBlock() instanceof EntityBlock)) {
            removeBlockEntity(pos);
            return null;
        }
        return be;
    }

    @Override public long getGameTime() { return server.getGameTime(); }

    @Override public List<? extends Player> players() { return server.players(); }

    @Override public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    /** Loads a block entity update, making the client copy first if there is none. */
    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
        BlockPos pos = packet.getPos();
        BlockEntity be = getBlockEntity(pos);
        BlockState state = getBlockState(pos);
        if (be == null && state.getBlock() instanceof EntityBlock eb) {
            be = eb.newBlockEntity(pos, state);
            if (be != null) setBlockEntity(be);
        }
        if (be != null) {
            be.setBlockState(state);
            be.loadWithComponents(packet.getTag(), registryAccess());
        }
    }

    /** One client tick: client tickers run, and blocks near each player animate. */
    public void tick() {
        tickBlockEntities();
        for (ServerPlayer player : server.players()) {
            BlockPos at = player.blockPosition();
            for (BlockPos pos : server.getBlockPositions()) {
                if (Math.abs(pos.getX() - at.getX()) <= ANIMATE_RADIUS && Math.abs(pos.getY() - at.getY()) <= ANIMATE_RADIUS
                        && Math.abs(pos.getZ() - at.getZ()) <= ANIMATE_RADIUS) {
                    BlockState state = getBlockState(pos);
                    state.getBlock().animateTick(state, this, pos, random);
                }
            }
        }
    }
}
