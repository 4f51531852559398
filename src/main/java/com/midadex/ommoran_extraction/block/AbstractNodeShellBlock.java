/*
 * Serves as the base for shell blocks placed around an extraction node core. Shells extend plain
 * Block with no block entity, so the click handler and the client particles both find the core by
 * scanning the surrounding cube. On the server, clicks start RPG extraction or report school,
 * state, depth and yield reduction as the node block does, plus the remaining cooldown time.
 * Particles depend first on the shell's own ACTIVE flag and otherwise on the core's NodeState.
 * Subclasses supply school-specific effects, and a shared default covers depleted cores.
 */
package com.midadex.ommoran_extraction.block;

import com.midadex.ommoran_extraction.ModConfig;
import com.midadex.ommoran_extraction.extraction.DimensionSchool;
import com.midadex.ommoran_extraction.extraction.ExtractionNode;
import com.midadex.ommoran_extraction.extraction.NodeState;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Base class for all node shell blocks.
 *
 * <p>The shell surrounds an {@link ExtractionNode} core found within three blocks.
 * Right-clicking any shell shows the current node state and depth/reduction info,
 * the same as right-clicking the node itself.</p>
 */
public abstract class AbstractNodeShellBlock extends Block {

    /**
     * This shell-level flag is independent of the core and defaults to false. It selects light 15
     * versus 6, and it lets animateTick skip the core lookup.
     */
    public static final BooleanProperty ACTIVE =
            BooleanProperty.create("active");

    protected AbstractNodeShellBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(this.stateDefinition.any().setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(ACTIVE);
    }

    // Info message when RPG is disabled; RPG node activation when enabled.
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                                Player player, BlockHitResult hit) {
        // Clients return SUCCESS immediately, while findCore and all messages run on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        // If no core is within reach, the click is consumed silently.
        ExtractionNode node = findCore(level, pos);
        if (node != null) {
            if (ModConfig.get().rpgMode) {
                NodeState ns = node.getNodeState();
                if (node.isRpgActive()) {
                    player.displayClientMessage(
                            Component.translatable("message.ommoran_extraction.rpg_extraction_active"), true);
                } else if (ns == NodeState.PRISTINE || ns == NodeState.DAMAGED) {
                    // Clicking a shell triggers the core itself, so the result matches clicking
                    // the node block.
                    node.triggerRpgExtraction(level);
                    player.displayClientMessage(
                            Component.translatable("message.ommoran_extraction.rpg_extraction_started"), true);
                } else {
                    MutableComponent status = Component.translatable("message.ommoran_extraction.node_status",
                            Component.translatable("message.ommoran_extraction.school_" + node.getSchool().getId()),
                            Component.translatable("message.ommoran_extraction.node_state_" + ns.name().toLowerCase()));
                    // Unlike the node block, this RPG status also shows the remaining cooldown.
                    if (ns == NodeState.COOLDOWN) status.append(cooldownComponent(node, level));
                    player.displayClientMessage(status, true);
                }
                return InteractionResult.CONSUME;
            }
            NodeState ns = node.getNodeState();
            int depth = node.getExtractionDepth();
            int reduction = node.getYieldReduction();
            DimensionSchool school = node.getSchool();

            MutableComponent status = Component.translatable("message.ommoran_extraction.node_status",
                    Component.translatable("message.ommoran_extraction.school_" + school.getId()),
                    Component.translatable("message.ommoran_extraction.node_state_" + ns.name().toLowerCase()));

            // Parts are appended in a fixed order (cooldown, then depth, then reduction), each
            // only when it applies.
            if (ns == NodeState.COOLDOWN) {
                status.append(cooldownComponent(node, level));
            }
            if (depth > 0) {
                status.append(Component.translatable("message.ommoran_extraction.node_depth", depth));
            }
            if (reduction > 0) {
                status.append(Component.translatable("message.ommoran_extraction.node_yield_reduction", reduction));
            }
            player.displayClientMessage(status, true);
        }
        return InteractionResult.CONSUME;
    }

    /**
     * Scans a 7×7×7 cube around a shell position for the paired core block entity.
     * Returns the first {@link ExtractionNode} found, or {@code null}.
     */
    private static ExtractionNode findCore(Level level, BlockPos shellPos) {
        // A radius of 3 gives a 7×7×7 cube of 343 positions, including the shell's own. The loops
        // run dx, then dy, then dz from -3, so if two cores are in reach, the first one in that
        // order wins.
        int r = 3;
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++) {
                    BlockEntity be = level.getBlockEntity(shellPos.offset(dx, dy, dz));
                    // The pattern match accepts any block entity that is an ExtractionNode.
                    if (be instanceof ExtractionNode node) return node;
                }
        return null;
    }

    private static Component cooldownComponent(ExtractionNode node, Level level) {
        // Remaining time is clamped at zero once the cooldown end has passed, then converted to
        // seconds at 20 ticks per second.
        long remainingTicks = Math.max(0L, node.getCooldownUntil() - level.getGameTime());
        long totalSeconds   = remainingTicks / 20L;
        // Times under a minute print seconds only. For example, 900 ticks gives 45s, and 1500
        // ticks is 75 s, shown as 1m 15s. Seconds are not zero-padded, so 61 s reads 1m 1s.
        String formatted    = totalSeconds < 60
                ? totalSeconds + "s"
                : (totalSeconds / 60) + "m " + (totalSeconds % 60) + "s";
        return Component.translatable("message.ommoran_extraction.node_cooldown_remaining", formatted);
    }

    // ── Client-side particles ──────────────────────────────────────────────────

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // An ACTIVE shell spawns particles with a 1 in 3 chance and returns before the core
        // lookup.
        if (state.getValue(ACTIVE)) {
            if (random.nextInt(3) == 0) spawnActiveParticles(level, pos, random);
            return;
        }

        // Look up the paired core to determine node state (same logic as findCore/useWithoutItem)
        ExtractionNode core = findCore(level, pos);
        // With no core in reach, the shell behaves as if the core were PRISTINE. The scan before
        // this can read up to 343 positions on every client animate tick.
        NodeState nodeState = (core != null) ? core.getNodeState() : NodeState.PRISTINE;

        // Chances per call are 1 in 2 for PRISTINE and 1 in 5 for DEPLETED or COOLDOWN. Any other
        // state, such as DAMAGED, falls to the idle hook at 1 in 6.
        switch (nodeState) {
            case PRISTINE -> {
                // Shells of a fresh node show energy life — faster, school-specific particles
                if (random.nextInt(2) == 0) spawnPristineParticles(level, pos, random);
            }
            case DEPLETED, COOLDOWN -> {
                // Shells of a used-up node go quiet — slow smoke/ash drift
                if (random.nextInt(5) == 0) spawnDepletedParticles(level, pos, random);
            }
            default -> {
                if (random.nextInt(6) == 0) spawnIdleParticles(level, pos, random);
            }
        }
    }

    /** Energetic particles shown on shells around a PRISTINE node. */
    protected abstract void spawnPristineParticles(Level level, BlockPos pos, RandomSource random);

    /** Dim drifting smoke/ash shown on shells around a DEPLETED or COOLDOWN node. */
    protected void spawnDepletedParticles(Level level, BlockPos pos, RandomSource random) {
        // Smoke starts within ±0.25 horizontally and up to 0.5 above the block centre. It rises at
        // 0.03 with horizontal speed within ±0.02.
        addParticle(level, pos, random,
                ParticleTypes.SMOKE,
                0.5, 0.5, (random.nextDouble() - 0.5) * 0.04, 0.03, (random.nextDouble() - 0.5) * 0.04);
        // Ash is added on one call in three; it spreads wider (±0.35) and rises more slowly, at
        // 0.01.
        if (random.nextInt(3) == 0) {
            addParticle(level, pos, random,
                    ParticleTypes.ASH,
                    0.7, 0.4, (random.nextDouble() - 0.5) * 0.08, 0.01, (random.nextDouble() - 0.5) * 0.08);
        }
    }

    /** Spawned on an inactive shell when the core is in any other state. Implementations should use school-specific colors. */
    protected abstract void spawnIdleParticles(Level level, BlockPos pos, RandomSource random);

    /** Spawned on the shell when ACTIVE. Implementations should use school-specific colors. */
    protected abstract void spawnActiveParticles(Level level, BlockPos pos, RandomSource random);

    // ── Utility ───────────────────────────────────────────────────────────────

    protected void addParticle(Level level, BlockPos pos, RandomSource random,
                               ParticleOptions particle,
                               double spreadH, double spreadV,
                               double velX, double velY, double velZ) {
        // Uses the same centring as the node block helper: ±spreadH/2 horizontally and 0 to
        // spreadV upward from the block centre.
        double x = pos.getX() + 0.5 + (random.nextDouble() - 0.5) * spreadH;
        double y = pos.getY() + 0.5 + random.nextDouble() * spreadV;
        double z = pos.getZ() + 0.5 + (random.nextDouble() - 0.5) * spreadH;
        level.addParticle(particle, x, y, z, velX, velY, velZ);
    }

    // ── Light level ───────────────────────────────────────────────────────────

    public static int getLightLevel(BlockState state) {
        // Fits the lightLevel function shape, returning 15 for ACTIVE states and 6 otherwise.
        return state.getValue(ACTIVE) ? 15 : 6;
    }
}
