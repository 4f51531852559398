/*
 * Holds one raw resource stack and lets one player at a time pull its source into a hazmat
 * container by channeling next to the block. receiveHazmat stores the stack, sets HOLDING,
 * messages nearby players and spawns a threat wave, and handleUse checks the clicker and records
 * them as the channeler. serverTick then counts 60 ticks while that player stays online, alive and
 * within 4 blocks, after which completeTransfer writes the source into the first non-full
 * container in their inventory and empties the handler. The held stack, tick count and channeler
 * UUID are all saved, so a channel in progress resumes after a reload.
 */
package com.midadex.ommoran_extraction.block.entity;

import com.midadex.ommoran_extraction.block.HazmatHandlerBlock;
import com.midadex.ommoran_extraction.extraction.DimensionSchool;
import com.midadex.ommoran_extraction.extraction.ThreatSystem;
import com.midadex.ommoran_extraction.item.HazmatContainerItem;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;
import com.midadex.ommoran_extraction.registry.ModItems;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * Block entity for the Hazmat Handler block.
 *
 * The handler stores a raw resource; a player right-clicks with a non-full
 * {@link HazmatContainerItem} to channel for {@value #CHANNEL_TICKS} ticks (3 seconds)
 * while staying within 4 blocks.
 *
 * {@link #receiveHazmat} stores the resource, swaps the blockstate to HOLDING and spawns
 * a threat wave. {@link #handleUse} starts the channel, {@link #serverTick} advances it,
 * and on completion the source is written to the container's custom data.
 */
public class HazmatHandlerBlockEntity extends BlockEntity {

    public static final int CHANNEL_TICKS = 60; // 3 seconds

    /**
     * Compared against distanceToSqr to avoid a square root; 4 blocks squared is 16.
     */
    private static final double MAX_CHANNEL_DIST_SQ = 4.0 * 4.0; // must stay within 4 blocks

    private ItemStack heldHazmat = ItemStack.EMPTY;
    private int channelTicks = 0;
    /**
     * Null while no channel is running; handleUse sets it, and completion, cancelling or a new
     * receive clears it.
     */
    @Nullable private UUID channelingPlayerId = null;

    public HazmatHandlerBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.HAZMAT_HANDLER, pos, blockState);
    }

    // ── Server tick ───────────────────────────────────────────────────────────

    public static void serverTick(Level level, BlockPos pos, BlockState state, HazmatHandlerBlockEntity be) {
        // The pattern binding supplies the ServerLevel needed to look the channeler up in the
        // server's player list.
        if (level.isClientSide() || !(level instanceof ServerLevel sl)) return;
        if (be.channelingPlayerId == null) return;

        ServerPlayer channeler = sl.getServer().getPlayerList().getPlayer(be.channelingPlayerId);
        // A logged-out player comes back null, so cancelChannel receives null and sends no
        // message; a dead player is still messaged.
        if (channeler == null || !channeler.isAlive()) {
            be.cancelChannel(channeler);
            return;
        }

        // Range check (4 blocks)
        double distSq = channeler.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
        if (distSq > MAX_CHANNEL_DIST_SQ) {
            be.cancelChannel(channeler);
            return;
        }

        // Progress counts only ticks that passed the checks above; any failed check resets it to 0
        // through cancelChannel.
        be.channelTicks++;

        // At 60 ticks the transfer runs, and both of its outcomes clear channelingPlayerId, so
        // later ticks return early.
        if (be.channelTicks >= CHANNEL_TICKS) {
            be.completeTransfer(sl, pos, state, channeler);
        }
    }

    // ── Receiving hazmat ──────────────────────────────────────────────────────

    /**
     * Accepts raw hazmat into the handler.  If a hazmat is already stored, the drop is
     * rejected and {@code false} is returned.
     */
    public boolean receiveHazmat(ItemStack stack, ServerLevel level, BlockPos pos) {
        if (!heldHazmat.isEmpty()) return false;

        // The whole stack is copied, so later changes to the caller's stack do not reach the
        // handler.
        heldHazmat = stack.copy();
        // Drops any channel left from before, so a newly received resource starts with no
        // channeler.
        channelTicks = 0;
        channelingPlayerId = null;

        // Swap blockstate to "holding" (filled) texture
        BlockState current = level.getBlockState(pos);
        if (!current.getValue(HazmatHandlerBlock.HOLDING)) {
            level.setBlock(pos, current.setValue(HazmatHandlerBlock.HOLDING, true), Block.UPDATE_ALL);
        }

        setChanged();

        // Notify nearby players
        DimensionSchool school = schoolFromStack(stack);
        // inflate(32) makes a box reaching 32 blocks out on each axis, so players near its corners
        // more than 32 blocks away in a straight line are still messaged.
        level.getEntitiesOfClass(ServerPlayer.class, new AABB(pos).inflate(32))
                .forEach(p -> p.sendSystemMessage(
                        Component.translatable("message.ommoran_extraction.hazmat_handler_received")
                                .withStyle(ChatFormatting.YELLOW)));

        // Spawn a threat wave
        ThreatSystem.spawnWave(level, pos, school, 66);
        return true;
    }

    // ── Right-click handling ──────────────────────────────────────────────────

    /**
     * Handles a right-click from a player. With a non-full hazmat container in the main hand
     * it starts channeling if conditions are met; otherwise it shows the handler's status.
     */
    public void handleUse(ServerLevel level, BlockPos pos, BlockState state, Player player) {
        ItemStack held = player.getMainHandItem();
        // The checks run in order: a wrong item shows the status, a full container is refused, an
        // empty handler is reported, and a different active channeler is refused; only then does
        // the channel start.
        if (!(held.getItem() instanceof HazmatContainerItem)) {
            // Wrong item – show status message
            player.sendSystemMessage(buildStatusComponent());
            return;
        }
        if (HazmatContainerItem.isFull(held)) {
            player.sendSystemMessage(
                    Component.translatable("message.ommoran_extraction.hazmat_container_full")
                            .withStyle(ChatFormatting.RED));
            return;
        }
        if (heldHazmat.isEmpty()) {
            player.sendSystemMessage(
                    Component.translatable("message.ommoran_extraction.hazmat_handler_empty")
                            .withStyle(ChatFormatting.GRAY));
            return;
        }
        // Another player may already be channeling – only one at a time
        if (channelingPlayerId != null && !channelingPlayerId.equals(player.getUUID())) {
            player.sendSystemMessage(
                    Component.translatable("message.ommoran_extraction.hazmat_channel_busy")
                            .withStyle(ChatFormatting.RED));
            return;
        }

        channelingPlayerId = player.getUUID();
        channelTicks = 0;
        setChanged();
        player.sendSystemMessage(
                Component.translatable("message.ommoran_extraction.hazmat_channel_started")
                        .withStyle(ChatFormatting.YELLOW));
    }

    // ── Private helpers ───────────────────────────────────────────────────────

    private void completeTransfer(ServerLevel level, BlockPos pos, BlockState state, ServerPlayer player) {
        // Find the first non-full HazmatContainerItem in the player's inventory
        ItemStack target = ItemStack.EMPTY;
        // Slots are scanned in index order, so the stack that receives the source can differ from
        // the main-hand container that started the channel.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack s = player.getInventory().getItem(i);
            if (s.getItem() instanceof HazmatContainerItem && !HazmatContainerItem.isFull(s)) {
                target = s;
                break;
            }
        }
        // With no non-full container the channel is cancelled, which sends the interrupted message
        // after this one, and the resource stays in the handler.
        if (target.isEmpty()) {
            player.sendSystemMessage(
                    Component.translatable("message.ommoran_extraction.hazmat_no_container")
                            .withStyle(ChatFormatting.RED));
            cancelChannel(player);
            return;
        }

        String source = sourceFromStack(heldHazmat);
        CompoundTag tag = new CompoundTag();
        tag.putString("source", source);
        // Replaces the container's custom data with a new tag holding only the source key, e.g.
        // source set to thermal for raw thermal flux.
        target.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));

        player.sendSystemMessage(
                Component.translatable("message.ommoran_extraction.hazmat_transfer_complete")
                        .withStyle(ChatFormatting.GREEN));

        // Clearing the stack and the channel leaves the handler ready for the next receiveHazmat.
        heldHazmat = ItemStack.EMPTY;
        channelingPlayerId = null;
        channelTicks = 0;

        // Swap blockstate back to empty
        level.setBlock(pos, state.setValue(HazmatHandlerBlock.HOLDING, false), Block.UPDATE_ALL);
        setChanged();
    }

    /**
     * Accepts null for an offline channeler; the reset happens either way and only the message is
     * skipped.
     */
    private void cancelChannel(@Nullable Player player) {
        channelingPlayerId = null;
        channelTicks = 0;
        setChanged();
        if (player != null) {
            player.sendSystemMessage(
                    Component.translatable("message.ommoran_extraction.hazmat_channel_interrupted")
                            .withStyle(ChatFormatting.RED));
        }
    }

    private Component buildStatusComponent() {
        if (heldHazmat.isEmpty()) {
            return Component.translatable("message.ommoran_extraction.hazmat_handler_empty")
                    .withStyle(ChatFormatting.GRAY);
        }
        String source = sourceFromStack(heldHazmat);
        // The key suffix is one of mineral, thermal, void or unknown, as returned by
        // sourceFromStack.
        Component sourceName = Component.translatable("message.ommoran_extraction.source_" + source);
        if (channelingPlayerId != null) {
            // Progress arguments are raw ticks, e.g. 30 and 60 halfway through.
            return Component.translatable("message.ommoran_extraction.hazmat_handler_holding_channel",
                            sourceName, channelTicks, CHANNEL_TICKS)
                    .withStyle(ChatFormatting.YELLOW);
        }
        return Component.translatable("message.ommoran_extraction.hazmat_handler_holding", sourceName)
                .withStyle(ChatFormatting.YELLOW);
    }

    /**
     * The returned word serves both as the custom-data value written to containers and as the
     * suffix of the status translation key.
     */
    private static String sourceFromStack(ItemStack stack) {
        if (stack.getItem() == ModItems.RAW_MINERAL_CONVERGENCE) return "mineral";
        if (stack.getItem() == ModItems.RAW_THERMAL_FLUX)          return "thermal";
        if (stack.getItem() == ModItems.RAW_VOID_CRYSTAL)           return "void";
        return "unknown";
    }

    /**
     * Raw void crystal maps to CRYO; mineral convergence and any unrecognised item map to MINERAL.
     */
    private static DimensionSchool schoolFromStack(ItemStack stack) {
        if (stack.getItem() == ModItems.RAW_THERMAL_FLUX) return DimensionSchool.THERMAL;
        if (stack.getItem() == ModItems.RAW_VOID_CRYSTAL)  return DimensionSchool.CRYO;
        return DimensionSchool.MINERAL;
    }

    // ── Persistence ───────────────────────────────────────────────────────────

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // An empty stack writes no key, so loadAdditional takes its else branch and sets EMPTY.
        if (!heldHazmat.isEmpty()) tag.put("heldHazmat", heldHazmat.save(registries));
        tag.putInt("channelTicks", channelTicks);
        if (channelingPlayerId != null) tag.putString("channelingPlayerId", channelingPlayerId.toString());
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("heldHazmat")) {
            // A stack that fails to parse becomes EMPTY instead of throwing.
            heldHazmat = ItemStack.parse(registries, tag.getCompound("heldHazmat")).orElse(ItemStack.EMPTY);
        } else {
            heldHazmat = ItemStack.EMPTY;
        }
        channelTicks = tag.getInt("channelTicks");
        // getString returns an empty string for a missing key, which here means no channeler.
        String uuidStr = tag.getString("channelingPlayerId");
        if (!uuidStr.isEmpty()) {
            // Malformed UUID text is treated as no channeler rather than failing the load.
            try { channelingPlayerId = UUID.fromString(uuidStr); }
            catch (IllegalArgumentException ignored) { channelingPlayerId = null; }
        } else {
            channelingPlayerId = null;
        }
    }
}
