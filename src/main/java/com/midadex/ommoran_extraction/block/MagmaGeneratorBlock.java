/*
 * A lava-fed generator block. A server-side right-click with a lava bucket in the main hand hands
 * a copy to the block entity. If that is accepted, the held stack is resized to match the copy,
 * and any empty bucket in the entity's bucket slot is given back. With an empty hand, whatever
 * sits in that slot is taken out. In every other case the click shows energy and tank status.
 * Ticking happens only on the server, through the entity's static serverTick.
 */
package com.midadex.ommoran_extraction.block;

import com.midadex.ommoran_extraction.block.entity.MagmaGeneratorBlockEntity;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Magma Generator: converts lava buckets into energy.
 *
 * Right-click with a Lava Bucket to deposit it (bucket returned empty).
 * Right-click with empty hand to extract the empty bucket.
 */
public class MagmaGeneratorBlock extends GeneratorBlock {

    /**
     * Typed as MapCodec<GeneratorBlock> so that it matches the codec() signature inherited from
     * GeneratorBlock.
     */
    public static final MapCodec<GeneratorBlock> CODEC =
        simpleCodec(MagmaGeneratorBlock::new);

    public MagmaGeneratorBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected MapCodec<GeneratorBlock> codec() { return CODEC; }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new MagmaGeneratorBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
        Level level, BlockState state, BlockEntityType<T> type) {
        // Returning null on the client means the client never ticks the generator; energy and lava
        // state are handled on the server only.
        if (level.isClientSide) return null;
        return createTickerHelper(type, ModBlockEntities.MAGMA_GENERATOR,
            (l, p, s, be) -> MagmaGeneratorBlockEntity.serverTick(l, p, s, be));
    }

    /**
     * Only the main hand is read, so a lava bucket held in the off hand takes the status path.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (level.isClientSide) return InteractionResult.SUCCESS;
        if (!(level.getBlockEntity(pos) instanceof MagmaGeneratorBlockEntity gen))
            return InteractionResult.PASS;

        ItemStack held = player.getMainHandItem();

        // ── Player holds a lava bucket ─────────────────────────────────────
        if (held.is(Items.LAVA_BUCKET)) {
            // The entity works on a copy. The player's real stack changes only when the insert
            // reports success, through the setCount call, so a refused bucket is left untouched.
            ItemStack copy = held.copy();
            if (gen.insertLavaBucket(copy)) {
                held.setCount(copy.getCount());
                // Give the empty bucket back: check what's sitting in the bucket input slot
                ItemStack inSlot = gen.getBucketSlot();
                // Only an item that is a BUCKET is pulled out here; any other item left in the
                // slot stays for the empty-hand path.
                if (!inSlot.isEmpty() && inSlot.is(Items.BUCKET)) {
                    ItemStack extracted = gen.extractBucketSlot();
                    // addItem returns false when the inventory cannot take the item, and the
                    // bucket is then dropped at the player.
                    if (!player.addItem(extracted)) player.drop(extracted, false);
                }
                player.displayClientMessage(
                    Component.translatable("message.ommoran_extraction.magma_lava_loaded"),
                    true);
            }
            // CONSUME is returned even when the insert is refused; in that case no message is
            // shown and the status line is not reached.
            return InteractionResult.CONSUME;
        }

        // ── Empty hand: retrieve empty bucket from slot ────────────────────
        if (held.isEmpty()) {
            // If the slot is empty, this branch is skipped and the click falls through to the
            // status display.
            ItemStack inSlot = gen.getBucketSlot();
            if (!inSlot.isEmpty()) {
                ItemStack out = gen.extractBucketSlot();
                // The name is read before addItem, because a successful addItem can use up the
                // stack, and its name would then no longer be the retrieved item's.
                Component outName = out.getHoverName();
                if (!player.addItem(out)) player.drop(out, false);
                player.displayClientMessage(
                    Component.translatable("message.ommoran_extraction.magma_retrieved",
                        outName),
                    true);
                return InteractionResult.CONSUME;
            }
        }

        // ── Default: show status ───────────────────────────────────────────
        int tankPercent = gen.getLavaMillibuckets() * 100 / gen.getMaxTankMb();
        player.displayClientMessage(
            Component.translatable(
                "message.ommoran_extraction.magma_status",
                gen.getStoredEnergy(),
                gen.getMaxEnergy(),
                gen.getLavaMillibuckets(),
                tankPercent
            ),
            true);
        return InteractionResult.CONSUME;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.ommoran_extraction.magma_generator").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.ommoran_extraction.magma_generator_detail").withStyle(ChatFormatting.DARK_GRAY));
    }
}
