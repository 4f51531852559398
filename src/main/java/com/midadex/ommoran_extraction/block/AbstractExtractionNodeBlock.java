/*
 * Serves as the base for extraction node blocks that carry an ExtractionNodeBlockEntity. It adds a
 * boolean ACTIVE block state, which drives the light level and the client particle rate. It picks
 * a client or server ticker for the block entity, and on the server it answers right-clicks with a
 * status or RPG message read from that entity. Subclasses supply the block entity, its registered
 * type and school-specific particles, and animateTick calls their idle or active hook depending on
 * ACTIVE. Breaking a node whose entity reports NodeState.ACTIVE adds block-break particles before
 * the block entity goes away.
 */
package com.midadex.ommoran_extraction.block;

import com.midadex.ommoran_extraction.ModConfig;
import com.midadex.ommoran_extraction.block.entity.ExtractionNodeBlockEntity;
import com.midadex.ommoran_extraction.extraction.DimensionSchool;
import com.midadex.ommoran_extraction.extraction.NodeState;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractExtractionNodeBlock extends BaseEntityBlock {

    /**
     * This block-state flag is separate from the entity's NodeState. It selects light 15 versus 6
     * and the active or idle particle set, and it is false in the default state.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    protected AbstractExtractionNodeBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(this.stateDefinition.any().setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public abstract BlockEntity newBlockEntity(BlockPos pos, BlockState state);

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
            BlockEntityType<T> type) {
        // The side is checked when the ticker is requested, so each returned lambda calls only
        // clientTick or only serverTick.
        BlockEntityTicker<ExtractionNodeBlockEntity> ticker = level.isClientSide()
                ? (lvl, pos, st, be) -> ExtractionNodeBlockEntity.clientTick(lvl, pos, st, be)
                : (lvl, pos, st, be) -> ExtractionNodeBlockEntity.serverTick(lvl, pos, st, be);
        // createTickerHelper returns null unless the requested type equals the subclass's
        // registered type, so an entity of any other type gets no ticker.
        return createTickerHelper(type, getBlockEntityType(), ticker);
    }

    protected abstract BlockEntityType<? extends ExtractionNodeBlockEntity> getBlockEntityType();

    // Info message when RPG is disabled; RPG activation message when enabled.
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                                Player player, BlockHitResult hit) {
        // Clients return SUCCESS at once so the hand swings. All block-entity reads and messages
        // happen on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof ExtractionNodeBlockEntity node) {
            // With rpgMode on, a click does one of three things: it reports an extraction already
            // running, starts one from PRISTINE or DAMAGED, or shows school and state for any
            // other state. The info branch below is then skipped.
            if (ModConfig.get().rpgMode) {
                NodeState ns = node.getNodeState();
                if (node.isRpgActive()) {
                    player.displayClientMessage(
                            Component.translatable("message.ommoran_extraction.rpg_extraction_active"), true);
                } else if (ns == NodeState.PRISTINE || ns == NodeState.DAMAGED) {
                    // Activate RPG extraction
                    node.triggerRpgExtraction(level);
                    player.displayClientMessage(
                            Component.translatable("message.ommoran_extraction.rpg_extraction_started"), true);
                } else {
                    // Node is not in a startable state — show state info
                    MutableComponent status = Component.translatable("message.ommoran_extraction.node_status",
                            Component.translatable("message.ommoran_extraction.school_"
                                    + node.getSchool().getId()),
                            Component.translatable("message.ommoran_extraction.node_state_"
                                    + ns.name().toLowerCase()));
                    player.displayClientMessage(status, true);
                }
                return InteractionResult.CONSUME;
            }
            // Info mode always shows school and state, and appends depth and yield reduction only
            // when they are above zero.
            NodeState ns = node.getNodeState();
            int depth = node.getExtractionDepth();
            int reduction = node.getYieldReduction();
            DimensionSchool school = node.getSchool();

            // Translation keys are built from the enum name, so NodeState.DAMAGED becomes the key
            // suffix node_state_damaged.
            MutableComponent status = Component.translatable("message.ommoran_extraction.node_status",
                    Component.translatable("message.ommoran_extraction.school_"
                            + school.getId()),
                    Component.translatable("message.ommoran_extraction.node_state_"
                            + ns.name().toLowerCase()));

            if (depth > 0) {
                status.append(Component.translatable("message.ommoran_extraction.node_depth", depth));
            }
            if (reduction > 0) {
                status.append(Component.translatable("message.ommoran_extraction.node_yield_reduction", reduction));
            }

            // The true flag sends the message to the action bar above the hotbar rather than to
            // chat.
            player.displayClientMessage(status, true);
            return InteractionResult.CONSUME;
        }
        // When the position holds no node entity, the click is still consumed but no message is
        // shown.
        return InteractionResult.CONSUME;
    }

    // ── Client-side particles ──────────────────────────────────────────────────

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        boolean active = state.getValue(ACTIVE);

        // Per animateTick call, an idle node spawns particles with a 1 in 6 chance and an active
        // node with a 1 in 3 chance, so active nodes look about twice as busy.
        if (!active && random.nextInt(6) == 0) {
            spawnIdleParticles(level, pos, random);
        } else if (active && random.nextInt(3) == 0) {
            spawnActiveParticles(level, pos, random);
        }
    }

    /** Spawned while not ACTIVE. Implementations should decorate with school-specific particles. */
    protected abstract void spawnIdleParticles(Level level, BlockPos pos, RandomSource random);

    /** Spawned while ACTIVE (extracting). Implementations should decorate with school-specific particles. */
    protected abstract void spawnActiveParticles(Level level, BlockPos pos, RandomSource random);

    // ── Util ──────────────────────────────────────────────────────────────────

    public static int getLightLevel(BlockState state) {
        // Used as the lightLevel function in subclass properties such as EndNodeBlock, giving 15
        // while ACTIVE and 6 otherwise.
        return state.getValue(ACTIVE) ? 15 : 6;
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // This runs only when a different block replaces this one. A plain state change, such as
        // toggling ACTIVE, skips it.
        if (!state.is(newState.getBlock())) {
            BlockEntity be = level.getBlockEntity(pos);
            if (be instanceof ExtractionNodeBlockEntity node) {
                // This checks the entity's NodeState rather than the ACTIVE property. The entity
                // has to be read here, before super.onRemove below can remove it.
                if (node.getNodeState() == NodeState.ACTIVE) {
                    // PARTICLES_DESTROY_BLOCK, given the state id, plays this block state's break
                    // particles at pos.
                    level.levelEvent(LevelEvent.PARTICLES_DESTROY_BLOCK, pos,
                            Block.getId(state));
                }
            }
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    protected void addParticle(Level level, BlockPos pos, RandomSource random,
                                ParticleOptions particle,
                                double spreadH, double spreadV,
                                double velX, double velY, double velZ) {
        // Positions are centred on the block. The horizontal offset spans ±spreadH/2, and the
        // vertical offset rises from 0 to spreadV; for example, spreadH 0.5 puts x between
        // pos.x+0.25 and pos.x+0.75.
        double x = pos.getX() + 0.5 + (random.nextDouble() - 0.5) * spreadH;
        double y = pos.getY() + 0.5 + random.nextDouble() * spreadV;
        double z = pos.getZ() + 0.5 + (random.nextDouble() - 0.5) * spreadH;
        // Level.addParticle has a visible effect only on the client, which is where animateTick
        // calls this.
        level.addParticle(particle, x, y, z, velX, velY, velZ);
    }

    // ── Tooltip ───────────────────────────────────────────────────────────────

    /**
     * Default tooltip explaining the heartstone mechanic.
     * Subclasses may call {@code super} then append their own school-specific line.
     */
    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context,
                                 List<Component> tooltip, TooltipFlag type) {
        // Adds a gray summary line and then a dark-gray detail line; subclasses append their own
        // lines after calling super.
        tooltip.add(Component.translatable("tooltip.ommoran_extraction.heartstone")
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.ommoran_extraction.heartstone_detail")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
