package com.midadex.ommoran_extraction.block;

import com.midadex.ommoran_extraction.block.entity.CombustionGeneratorBlockEntity;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Combustion Generator: burns furnace fuel into energy.
 *
 * Right-click with fuel to load it into the fuel slot.
 * Right-click with an empty hand to show the status.
 * Breaking the block drops the fuel slot.
 */
public class CombustionGeneratorBlock extends GeneratorBlock {

    /**
     * Typed as GeneratorBlock's codec so that codec() matches the parent signature.
     */
    public static final MapCodec<GeneratorBlock> CODEC =
        simpleCodec(CombustionGeneratorBlock::new);

    public CombustionGeneratorBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected MapCodec<GeneratorBlock> codec() { return CODEC; }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CombustionGeneratorBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
        Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server ticks; the client gets no ticker.
        if (level.isClientSide) return null;
        return createTickerHelper(type, ModBlockEntities.COMBUSTION_GENERATOR,
            (l, p, s, be) -> CombustionGeneratorBlockEntity.serverTick(l, p, s, be));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        if (level.isClientSide) return InteractionResult.SUCCESS;
        // As with the magma generator, a missing or foreign block entity passes the interaction on.
        if (!(level.getBlockEntity(pos) instanceof CombustionGeneratorBlockEntity gen))
            return InteractionResult.PASS;

        ItemStack held = player.getMainHandItem();

        // ── Player holds an item: try to load it as fuel ──────────────────
        if (!held.isEmpty()) {
            // Insertion works on a copy. The held stack only takes the new count if insertion
            // succeeds, so a refused item is left untouched in the hand.
            ItemStack copy = held.copy();
            if (gen.insertFuel(copy)) {
                held.setCount(copy.getCount());
                player.displayClientMessage(
                    Component.translatable("message.ommoran_extraction.combustion_fuel_added",
                        gen.getFuelSlot().getHoverName(),
                        gen.getFuelSlot().getCount()),
                    true);
            } else {
                // Refused: not a fuel, or the slot holds a different fuel or is full.
                player.displayClientMessage(
                    Component.translatable("message.ommoran_extraction.combustion_not_fuel",
                        held.getHoverName()),
                    true);
            }
            return InteractionResult.CONSUME;
        }

        // ── Empty hand: show status ───────────────────────────────────────
        player.displayClientMessage(
            Component.translatable(
                "message.ommoran_extraction.combustion_status",
                gen.getStoredEnergy(),
                gen.getMaxEnergy(),
                gen.getBurnTicksRemaining(),
                gen.getFuelSlot().getCount()
            ),
            true);
        return InteractionResult.CONSUME;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos,
                         BlockState newState, boolean movedByPiston) {
        // Only a real block change drops the fuel, so flipping ACTIVE keeps it. The fuel is
        // dropped before super.onRemove, which is what removes the block entity.
        if (!state.is(newState.getBlock())
            && !level.isClientSide
            && level.getBlockEntity(pos) instanceof CombustionGeneratorBlockEntity gen) {
            gen.dropContents(level, pos);
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
