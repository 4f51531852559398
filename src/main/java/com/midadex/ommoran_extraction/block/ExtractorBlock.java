/*
 * The controller block that drives an extraction and reports on it. A right-click on the server
 * reads the block entity's phase. During EXFILTRATING it collects output for the player, once
 * COMPLETE it says so, and in any other phase it builds a status line from the entity's node,
 * generator, pyramid, chassis and overclock getters. The block state carries only an ACTIVE flag.
 * The client and server tickers forward to static methods on ExtractorBlockEntity. When the block
 * is replaced by a different block, the entity drops its output and is told it is being removed,
 * before the base removal runs.
 */
package com.midadex.ommoran_extraction.block;

import com.midadex.ommoran_extraction.block.entity.ExtractorBlockEntity;
import com.midadex.ommoran_extraction.extraction.ExtractionPhase;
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
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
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
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The during-extraction controller block.
 * Right-click to collect output while exfiltrating, otherwise to show status.
 */
public class ExtractorBlock extends BaseEntityBlock {

    /**
     * Default state is false, set in the constructor; this file only declares and registers the
     * flag and never writes it.
     */
    public static final BooleanProperty ACTIVE =
        BooleanProperty.create("active");

    /**
     * simpleCodec rebuilds the block from its Properties, so the constructor must accept them
     * unchanged.
     */
    public static final MapCodec<ExtractorBlock> CODEC =
        simpleCodec(ExtractorBlock::new);

    public ExtractorBlock(BlockBehaviour.Properties props) {
        super(props);
        // Without a default here, the initial state would be whichever combination
        // stateDefinition.any() happens to return.
        this.registerDefaultState(
            this.stateDefinition.any().setValue(ACTIVE, false));
    }

    @Override
    protected MapCodec<ExtractorBlock> codec() { return CODEC; }

    @Override
    protected void createBlockStateDefinition(
        StateDefinition.Builder<Block, BlockState> builder) {
        // Each property must be added here before setValue(ACTIVE, ...) can be used on any state
        // of this block.
        builder.add(ACTIVE);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ExtractorBlockEntity(pos, state);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // BaseEntityBlock would otherwise not draw the block's JSON model; MODEL makes it render
        // as a normal block.
        return RenderShape.MODEL;
    }

    @Override
    protected VoxelShape getShape(BlockState blockState, BlockGetter blockGetter, BlockPos blockPos, CollisionContext collisionContext) {
        // The box is inset 0.03125 (half a pixel, 1/32 of a block) on every side, so it is 0.9375
        // wide, or 15 of 16 pixels.
        return Shapes.box(0.03125, 0.03125, 0.03125, 0.96875, 0.96875, 0.96875);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
        Level level, BlockState state, BlockEntityType<T> type) {
        // The choice of lambda is made each time a ticker is requested, so the client never runs
        // serverTick and the server never runs clientTick.
        BlockEntityTicker<ExtractorBlockEntity> ticker = level.isClientSide
            ? (l, p, s, be) -> ExtractorBlockEntity.clientTick(l, p, s, be)
            : (l, p, s, be) -> ExtractorBlockEntity.serverTick(l, p, s, be);
        // createTickerHelper returns null unless the requested type is EXTRACTOR, so no ticker is
        // attached to any other block entity type.
        return createTickerHelper(type, ModBlockEntities.EXTRACTOR, ticker);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level,
                                               BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // The client returns SUCCESS so the hand swings; all real work and every message comes
        // from the server.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        // No matching entity means nothing to report, but the click is still consumed so it does
        // not fall through to other handling.
        if (!(level.getBlockEntity(pos) instanceof ExtractorBlockEntity ext))
            return InteractionResult.CONSUME;

        ExtractionPhase phase = ext.getPhase();

        if (phase == ExtractionPhase.EXFILTRATING) {
            // Collection runs before the message, and the message goes to chat (false) rather than
            // the action bar, so it stays visible after the click.
            ext.collectOutput(player, level);
            player.displayClientMessage(
                Component.translatable("message.ommoran_extraction.extraction_collected"),
                false);
        } else if (phase == ExtractionPhase.COMPLETE) {
            player.displayClientMessage(
                Component.translatable("message.ommoran_extraction.extraction_complete"),
                true);
        } else {
            // Status overlay
            Component nodeComp      = ext.hasAdjacentNode(level)
                ? Component.translatable("message.ommoran_extraction.extractor_has_node")
                : Component.translatable("message.ommoran_extraction.extractor_no_node");
            // The count is used both as the test and as the argument, so one generator shows the
            // numbered message and zero shows the "none" message.
            Component generatorComp = ext.getGeneratorCount() > 0
                ? Component.translatable("message.ommoran_extraction.extractor_generators",
                    ext.getGeneratorCount())
                : Component.translatable("message.ommoran_extraction.extractor_no_generators");
            Component chassisComp   = ext.isChassisValid()
                ? Component.translatable("message.ommoran_extraction.extractor_chassis_ok")
                : Component.translatable("message.ommoran_extraction.extractor_no_chassis");
            // Progress is scaled to percent and truncated: 0.457 becomes 45.7 and is shown as 45.
            Component overclockComp = ext.isOverclocking()
                ? Component.translatable("message.ommoran_extraction.extractor_overclock_pct",
                    (int)(ext.getOverclockProgress() * 100.0F))
                : Component.translatable("message.ommoran_extraction.extractor_no_overclocker");
            // The phase key is built from the lower-cased enum name, so a phase such as
            // EXFILTRATING needs a key ending in phase_exfiltrating. The pyramid size and flux
            // multiplier are passed raw to the translation.
            player.displayClientMessage(
                Component.translatable(
                    "message.ommoran_extraction.extractor_status",
                    Component.translatable("message.ommoran_extraction.phase_" + phase.name().toLowerCase()),
                    nodeComp,
                    generatorComp,
                    ext.getPyramidSize(),
                    ext.getPyramidFluxMultiplier(),
                    chassisComp,
                    overclockComp
                ),
                true);
        }
        // Every server-side path ends here with CONSUME, including the collect and complete
        // branches.
        return InteractionResult.CONSUME;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos,
                         BlockState newState, boolean movedByPiston) {
        // Only a swap to a different block counts as removal; a state-only change, such as
        // toggling ACTIVE, keeps the entity and its output.
        if (!state.is(newState.getBlock())) {
            if (!level.isClientSide
                && level.getBlockEntity(pos) instanceof ExtractorBlockEntity ext) {
                // Both calls come before super.onRemove because the base removal discards the
                // block entity; after it, level.getBlockEntity(pos) would no longer find the
                // extractor.
                ext.dropOutput(level, pos);
                ext.onRemoved(level);
            }
            super.onRemove(state, level, pos, newState, movedByPiston);
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context,
                                List<Component> tooltip, TooltipFlag type) {
        // Two static lines, gray then dark gray; no data from the stack is shown.
        tooltip.add(Component.translatable("tooltip.ommoran_extraction.extractor").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.ommoran_extraction.extractor_detail").withStyle(ChatFormatting.DARK_GRAY));
    }
}
