/*
 * Runs an extraction machine. When it is redstone-powered and backed by a valid pyramid and
 * chassis, it drains generator energy each tick to advance an ExtractionSession on an adjacent
 * node, then routes the resulting loot. serverTick is the driver: every 60 ticks it picks the best
 * node direction and measures the pyramid and chassis, and every 20 ticks it rescans the transfer
 * network from the pyramid's back for generators, hazmat handlers, resource lockers and an
 * overclocker. It then steps a phase machine from INACTIVE through DEPLOYING and EXTRACTING to
 * EXFILTRATING. Loot goes to handlers or lockers first, then to nine output slots exposed as a
 * Container, then onto the ground; collectOutput empties the slots and returns the machine to
 * INACTIVE.
 */
package com.midadex.ommoran_extraction.block.entity;

import com.midadex.ommoran_extraction.ModConfig;
import com.midadex.ommoran_extraction.block.AbstractExtractionNodeBlock;
import com.midadex.ommoran_extraction.block.AbstractNodeShellBlock;
import com.midadex.ommoran_extraction.block.ExtractorBlock;
import com.midadex.ommoran_extraction.block.ExtractorChassisBlock;
import com.midadex.ommoran_extraction.block.TransferNodeBlock;
import com.midadex.ommoran_extraction.extraction.ExtractionNode;
import com.midadex.ommoran_extraction.extraction.ExtractionPhase;
import com.midadex.ommoran_extraction.extraction.ExtractionSession;
import com.midadex.ommoran_extraction.extraction.NodeState;
import com.midadex.ommoran_extraction.extraction.ThreatSystem;
import com.midadex.ommoran_extraction.item.HazmatItem;
import com.midadex.ommoran_extraction.network.ExtractionNetwork;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/**
 * Holds its output in nine slots that only extraction fills; canPlaceItem refuses every insert,
 * while removal goes through the standard Container calls.
 */
public class ExtractorBlockEntity extends BlockEntity implements Container {

    private static final int OUTPUT_SLOTS = 9;
    private static final int ENERGY_COST_LOW  =  8;  // depth below 31
    private static final int ENERGY_COST_MID  = 16;  // depth 31-65
    private static final int ENERGY_COST_HIGH = 32;  // depth 66 and above
    /** Re-scan interval for generators/hazmat-handlers in ticks. */
    private static final int GEN_REFRESH_INTERVAL = 20;
    /** Re-scan interval for pyramid structure and chassis in ticks. */
    private static final int PYRAMID_REFRESH_INTERVAL = 60;
    /** Maximum pyramid layers checked. */
    private static final int PYRAMID_MAX_LAYERS = 4;

    /**
     * Ticks spent in DEPLOYING before extraction starts; any failed check during that time drops
     * back to INACTIVE, and deployTicks restarts from zero on the next deploy.
     */
    private static final int DEPLOY_DELAY = 20;
    /**
     * Length of one overclock cycle; overclockTicks wraps to zero at this value, so progress runs
     * from 0 to 199/200 and repeats while an overclocker stays connected.
     */
    private static final int OVERCLOCK_DURATION = 200;
    /**
     * Half-width of the cube searched for monsters to turn on the nearest player.
     */
    private static final int ENRAGE_RADIUS = 16;

    /**
     * Saved by enum name; EXFILTRATING persists until collectOutput resets it.
     */
    private ExtractionPhase phase = ExtractionPhase.INACTIVE;
    private int deployTicks = 0;
    /**
     * Drives the periodic rescans by modulo and the odd/even throttle while debuffed.
     */
    private int tickCounter = 0;

    /**
     * Carries extraction progress; it is saved in this entity's tag and reset whenever extraction
     * stops short.
     */
    private final ExtractionSession session = new ExtractionSession();

    private NonNullList<ItemStack> outputSlots = NonNullList.withSize(OUTPUT_SLOTS, ItemStack.EMPTY);

    private boolean overclocking = false;
    private int overclockTicks = 0;
    /**
     * Game times until which the capacity debuff and the periodic mob enrage apply; they are
     * compared against level.getGameTime() each tick, so they are saved and expire on their own.
     */
    private long reducedCapacityUntil = 0;
    private long enrageUntil = 0;
    /**
     * Equals 2^(pyramidSize-1), e.g. size 3 gives 4, and multiplies the per-tick energy cost.
     */
    private int pyramidFluxMultiplier = 1;
    private int pyramidSize = 1;

    // Cached results refreshed periodically.
    private transient List<HazmatHandlerBlockEntity> cachedHandlers = Collections.emptyList();
    private transient List<ResourceLockerBlockEntity> cachedResourceLockers = Collections.emptyList();
    private transient List<GeneratorBlockEntity> cachedGenerators = Collections.emptyList();
    private transient int generatorCount = 0;
    /**
     * Energy actually pulled on the last extracting tick, kept for display through its getter.
     */
    private transient int lastEnergyDrain = 0;
    private transient boolean cachedOverclockerConnected = false;

    // Pyramid/chassis validity cache.
    private transient boolean chassisValid = false;
    /**
     * Direction from the extractor to the chosen node; null until the first pyramid scan or when
     * no node block is adjacent, in which case the node is looked up in every direction each tick.
     */
    @Nullable private transient Direction activeNodeDir  = null;
    @Nullable private transient Direction lastSlopeAway = null;
    private transient int lastSlopeSize = 0;

    public ExtractorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.EXTRACTOR, pos, state);
    }

    /**
     * Both refresh blocks run before the phase switch, so a tick that rescans judges the phase on
     * fresh structure and network data.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, ExtractorBlockEntity be) {
        be.tickCounter++;
        boolean powered = level.hasNeighborSignal(pos);

        // Re-check pyramid structure periodically.
        if (be.tickCounter % PYRAMID_REFRESH_INTERVAL == 0) {
            // A valid chassis beats an invalid one regardless of size, then a larger pyramid wins,
            // and ties keep the earlier direction in Direction.values() order. With no adjacent
            // node, bestDir stays null, size falls back to 1 and the chassis counts as invalid.
            Direction bestDir = null;
            int bestSize = 1;
            boolean bestChassis = false;
            for (Direction nodeDir : findAllNodeDirections(level, pos)) {
                Direction away   = nodeDir.getOpposite();
                int size         = checkPyramidSize(level, pos, away);
                boolean chassis  = checkChassisValid(level, pos, away, size);
                boolean better   = bestDir == null
                        || (!bestChassis && chassis)
                        || (bestChassis == chassis && size > bestSize);
                if (better) { bestDir = nodeDir; bestSize = size; bestChassis = chassis; }
            }
            be.activeNodeDir  = bestDir;
            be.pyramidSize    = bestSize;
            be.chassisValid   = bestChassis;
            // Doubles flux per layer: size 1 gives 1, size 5 (the largest checkPyramidSize
            // returns) gives 16.
            be.pyramidFluxMultiplier = 1 << (bestSize - 1);
        }
        // Periodically re-discover network resources.
        if (be.tickCounter % GEN_REFRESH_INTERVAL == 0) {
            // Scans start at the back pyramid layer, pyramidSize-1 blocks away from the node; e.g.
            // size 3 puts the origin two blocks behind the extractor, and a size-1 pyramid scans
            // from the extractor itself.
            BlockPos powerInput = pos;
            if (be.activeNodeDir != null && be.pyramidSize > 1)
                powerInput = pos.relative(be.activeNodeDir.getOpposite(), be.pyramidSize - 1);
            be.cachedGenerators = ExtractionNetwork.findGenerators(
                    level, powerInput, ModConfig.get().transferNodeMaxRange);
            be.cachedHandlers   = ExtractionNetwork.findHazmatHandlers(
                    level, powerInput, ModConfig.get().transferNodeMaxRange);
            be.cachedResourceLockers = ExtractionNetwork.findResourceLockers(
                    level, powerInput, ModConfig.get().transferNodeMaxRange);
            be.generatorCount        = be.cachedGenerators.size();
            be.cachedOverclockerConnected = ExtractionNetwork.hasActiveOverclocker(
                    level, powerInput, ModConfig.get().transferNodeMaxRange);
        }

        // Uses the node in the chosen direction so the scored node is the one driven; without a
        // choice, the first node found in any direction is used.
        ExtractionNode nodeBE = be.activeNodeDir != null
                ? findAdjacentNodeInDirection(level, pos, be.activeNodeDir)
                : findAdjacentNode(level, pos);

        switch (be.phase) {
            case INACTIVE -> {
                // Starting requires redstone power, a valid chassis, an interactable node and at
                // least one generator in the last scan.
                if (powered && be.chassisValid && nodeBE != null
                        && nodeBE.getNodeState().isInteractable()
                        && !be.cachedGenerators.isEmpty()) {
                    be.phase = ExtractionPhase.DEPLOYING;
                    be.deployTicks = 0;
                    be.setChanged();
                }
            }
            case DEPLOYING -> {
                // Losing any start condition mid-deploy aborts to INACTIVE without any call on the
                // node.
                if (!powered || !be.chassisValid || nodeBE == null
                        || !nodeBE.getNodeState().isInteractable()
                        || be.cachedGenerators.isEmpty()) {
                    be.phase = ExtractionPhase.INACTIVE;
                    be.setChanged();
                } else {
                    be.deployTicks++;
                    if (be.deployTicks >= DEPLOY_DELAY) {
                        // The node is told first and the session started after; the EXTRACTING
                        // branch then expects the node to report ACTIVE every tick.
                        nodeBE.beginExtraction(level);
                        be.session.start(level);
                        be.phase = ExtractionPhase.EXTRACTING;
                        be.setChanged();
                    }
                }
            }
            case EXTRACTING -> {
                // Losing power cancels the node's extraction, while a broken chassis forfeits it;
                // both first settle a running overclock so its penalties apply, then clear all
                // overclock and session state.
                if (!powered) {
                    if (be.overclocking) interruptOverclock(level, pos, be, nodeBE);
                    if (nodeBE != null) nodeBE.cancelExtraction(level);
                    be.overclocking = false; be.overclockTicks = 0; be.session.reset();
                    be.phase = ExtractionPhase.INACTIVE; be.setChanged();
                } else if (!be.chassisValid) {
                    if (be.overclocking) interruptOverclock(level, pos, be, nodeBE);
                    if (nodeBE != null) nodeBE.forfeitExtraction(level);
                    be.overclocking = false; be.overclockTicks = 0; be.session.reset();
                    be.phase = ExtractionPhase.INACTIVE; be.setChanged();
                } else if (nodeBE == null || nodeBE.getNodeState() != NodeState.ACTIVE) {
                    be.overclocking = false; be.overclockTicks = 0;
                    be.session.reset();
                    be.phase = ExtractionPhase.INACTIVE; be.setChanged();
                } else {
                    // Overclock follows the cached overclocker flag: losing it mid-cycle triggers
                    // the interruption penalty, and having it starts or advances a cycle, which
                    // wraps after OVERCLOCK_DURATION ticks without penalty.
                    if (!be.cachedOverclockerConnected && be.overclocking) {
                        interruptOverclock(level, pos, be, nodeBE);
                    } else if (be.cachedOverclockerConnected) {
                        if (!be.overclocking) {
                            be.overclocking = true; be.overclockTicks = 0; be.setChanged();
                        } else {
                            be.overclockTicks++;
                            if (be.overclockTicks >= OVERCLOCK_DURATION) {
                                be.overclockTicks = 0; be.setChanged();
                            }
                        }
                    }

                    int depth    = nodeBE.getExtractionDepth();
                    int baseCost = energyCostPerTick(depth);
                    int mult     = be.overclocking ? 2 : 1;
                    // Cost scales with depth, overclock and pyramid; e.g. depth 40 costs 16,
                    // overclock doubles it to 32, and a size-3 pyramid (multiplier 4) makes 128
                    // per tick.
                    int totalCost = baseCost * mult * be.pyramidFluxMultiplier;

                    boolean debuffed = be.reducedCapacityUntil > level.getGameTime();
                    // The debuff halves the allowed draw, e.g. 128 becomes 64, with a floor of 1
                    // so integer division cannot reach zero.
                    int drainLimit   = debuffed ? Math.max(1, totalCost / 2) : totalCost;

                    // Generators are drained in cached order until the limit is met or the list
                    // runs out.
                    int pulled = drainFromGenerators(be.cachedGenerators, drainLimit);
                    be.lastEnergyDrain = pulled;
                    // The session advances only when the allowed draw was met this tick; while
                    // debuffed it advances on every other tick only. Any shortfall takes the else
                    // branch, which returns the node to PRISTINE and discards the session.
                    if (pulled >= drainLimit) {
                        // On odd ticks while debuffed the short-circuit skips session.tick
                        // entirely, so done is false and progress pauses. The first callback
                        // routes each produced stack; the second marks the entity dirty and pushes
                        // a block update so clients see progress.
                        boolean done = (!debuffed || be.tickCounter % 2 == 0) && be.session.tick(
                                level, pos, nodeBE, be.pyramidSize, mult,
                                loot -> {
                                    be.handleLoot(level, loot);
                                },
                                () -> { be.setChanged(); level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL); });

                        if (done) {
                            // The node is finalised and the machine waits in EXFILTRATING, where
                            // the switch's default branch does nothing until collectOutput resets
                            // the phase.
                            nodeBE.completeExtraction(level);
                            be.overclocking = false; be.overclockTicks = 0;
                            be.phase = ExtractionPhase.EXFILTRATING;
                        }
                        be.setChanged();

                        // While an enrage window is open, every 40 ticks monsters around the
                        // extractor are retargeted onto the nearest player within 24 blocks.
                        if (be.tickCounter % 40 == 0 && be.enrageUntil > level.getGameTime()
                                && level instanceof ServerLevel sl) {
                            ServerPlayer nearest = ThreatSystem.findNearestPlayer(sl, pos, 24.0);
                            if (nearest != null) enrageMobs(level, pos, nearest);
                        }
                    } else {
                        be.overclocking = false; be.overclockTicks = 0;
                        nodeBE.transitionTo(level, NodeState.PRISTINE);
                        be.session.reset();
                        be.phase = ExtractionPhase.INACTIVE; be.setChanged();
                    }
                }
            }
            default -> { /* passive until player collects */ }
        }

        // The ACTIVE block-state property mirrors power plus a running phase; the block is
        // rewritten only when the value differs, so steady ticks cause no block updates.
        boolean shouldBeActive = powered
                && (be.phase == ExtractionPhase.EXTRACTING || be.phase == ExtractionPhase.DEPLOYING);
        if (state.getValue(ExtractorBlock.ACTIVE) != shouldBeActive) {
            level.setBlock(pos, state.setValue(ExtractorBlock.ACTIVE, shouldBeActive), Block.UPDATE_ALL);
        }
    }

    /**
     * Tries destinations in order and stops at the first that accepts the stack: hazmat items go
     * to cached hazmat handlers, other items go to resource lockers, then to the first empty
     * output slot, and otherwise the stack drops at the extractor. Output slots take a copy and
     * are never merged, so at most nine stacks wait here. Outside a ServerLevel a hazmat item
     * takes the locker branch.
     */
    private void handleLoot(Level level, ItemStack loot) {
        if (loot.isEmpty()) return;
        if (loot.getItem() instanceof HazmatItem && level instanceof ServerLevel sl) {
            for (HazmatHandlerBlockEntity h : cachedHandlers) {
                if (h.receiveHazmat(loot, sl, h.getBlockPos())) return;
            }
        } else {
            for (ResourceLockerBlockEntity locker : cachedResourceLockers) {
                if (locker.receiveItem(loot)) return;
            }
        }
        for (int i = 0; i < outputSlots.size(); i++) {
            if (outputSlots.get(i).isEmpty()) { outputSlots.set(i, loot.copy()); return; }
        }
        Block.popResource(level, worldPosition, loot);
    }

    /**
     * Hands every stored stack to the player, dropping whatever addItem cannot fit at the player's
     * feet. The phase returns to INACTIVE even when the slots were already empty, which is what
     * ends EXFILTRATING.
     */
    public void collectOutput(Player player, Level level) {
        for (int i = 0; i < outputSlots.size(); i++) {
            ItemStack stack = outputSlots.get(i);
            if (!stack.isEmpty()) {
                if (!player.addItem(stack)) {
                    Block.popResource(level, player.blockPosition(), stack);
                }
                outputSlots.set(i, ItemStack.EMPTY);
            }
        }
        phase = ExtractionPhase.INACTIVE;
        setChanged();
    }

    /**
     * Spills stored stacks at pos and empties the slots without changing the phase or calling
     * setChanged.
     */
    public void dropOutput(Level level, BlockPos pos) {
        for (int i = 0; i < outputSlots.size(); i++) {
            if (!outputSlots.get(i).isEmpty()) {
                Block.popResource(level, pos, outputSlots.get(i));
                outputSlots.set(i, ItemStack.EMPTY);
            }
        }
    }

    /**
     * Counts non-empty slots, not items; e.g. three stacks of 64 report 3.
     */
    public String outputSummary() {
        int count = 0;
        for (ItemStack s : outputSlots) if (!s.isEmpty()) count++;
        return count + " item stack(s) ready";
    }

    /**
     * Releases the node when the extractor goes away: a running extraction is forfeited, or else
     * an ACTIVE node is reset to PRISTINE. The node is the first found across all directions
     * rather than the cached activeNodeDir.
     */
    public void onRemoved(Level level) {
        ExtractionNode nodeBE = findAdjacentNode(level, worldPosition);
        if (nodeBE != null) {
            if (phase == ExtractionPhase.EXTRACTING) {
                nodeBE.forfeitExtraction(level);
            } else if (nodeBE.getNodeState() == NodeState.ACTIVE) {
                nodeBE.transitionTo(level, NodeState.PRISTINE);
            }
        }
        if (lastSlopeAway != null && lastSlopeSize > 1) {
            lastSlopeAway = null;
            lastSlopeSize = 0;
        }
        overclocking = false; overclockTicks = 0;
        session.reset();
        phase = ExtractionPhase.INACTIVE;
    }

    /**
     * Penalises leaving an overclock, judged by how far the current cycle got, e.g. 50 of 200
     * ticks is 0.25. Below the early threshold the draw is halved for 200 ticks; below the late
     * threshold the debuff and enrage last 600 ticks and monsters are retargeted at once;
     * otherwise the node takes 15 yield damage and enrage lasts 1200 ticks.
     */
    private static void interruptOverclock(Level level, BlockPos pos,
                                           ExtractorBlockEntity be, ExtractionNode nodeBE) {
        if (!be.overclocking) return;
        float progress = (float) be.overclockTicks / OVERCLOCK_DURATION;
        ServerPlayer nearest = level instanceof ServerLevel sl
                ? ThreatSystem.findNearestPlayer(sl, pos, 24.0) : null;
        if (progress < ModConfig.get().overclockEarlyThreshold) {
            be.reducedCapacityUntil = level.getGameTime() + 200;
        } else if (progress < ModConfig.get().overclockLateThreshold) {
            be.reducedCapacityUntil = level.getGameTime() + 600;
            be.enrageUntil          = level.getGameTime() + 600;
            if (nearest != null) enrageMobs(level, pos, nearest);
        } else {
            if (nodeBE != null) nodeBE.applyYieldDamage(level, 15);
            be.enrageUntil = level.getGameTime() + 1200;
            if (nearest != null) enrageMobs(level, pos, nearest);
        }
        be.overclocking = false; be.overclockTicks = 0; be.setChanged();
    }

    @Nullable
    static ExtractionNode findAdjacentNode(Level level, BlockPos pos) {
        // Returns the first node found in Direction.values() order, including cores reached
        // through a shell.
        for (Direction dir : Direction.values()) {
            ExtractionNode node = findAdjacentNodeInDirection(level, pos, dir);
            if (node != null) return node;
        }
        return null;
    }

    /**
     * Resolves an adjacent node in the given direction, accounting for shell blocks.
     * If an outer shell block is adjacent, scans within a radius of 3 blocks around it for the core block.
     */
    @Nullable
    static ExtractionNode findAdjacentNodeInDirection(Level level, BlockPos pos, Direction dir) {
        BlockPos adj = pos.relative(dir);
        Block blk = level.getBlockState(adj).getBlock();
        if (blk instanceof AbstractExtractionNodeBlock
                && level.getBlockEntity(adj) instanceof ExtractionNode node) {
            return node;
        }
        if (blk instanceof AbstractNodeShellBlock) {
            // Shell adjacent — core is somewhere within radius 3 of it.
            return findCoreNear(level, adj, 3);
        }
        return null;
    }

    /**
     * Scans all blocks within {@code radius} of {@code from} for a core node block entity.
     */
    @Nullable
    private static ExtractionNode findCoreNear(Level level, BlockPos from, int radius) {
        // Searches a (2r+1)^3 cube, 343 positions for radius 3, and returns the first core in x,
        // then y, then z order.
        for (int dx = -radius; dx <= radius; dx++)
            for (int dy = -radius; dy <= radius; dy++)
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos candidate = from.offset(dx, dy, dz);
                    if (level.getBlockState(candidate).getBlock() instanceof AbstractExtractionNodeBlock
                            && level.getBlockEntity(candidate) instanceof ExtractionNode node) {
                        return node;
                    }
                }
        return null;
    }

    /** Drains up to {@code needed} charge from the connected generators; returns actual amount drained. */
    private static int drainFromGenerators(List<GeneratorBlockEntity> generators, int needed) {
        // Each generator is asked only for the remaining shortfall, and removed generators are
        // skipped; the loop ends once the need is met.
        int pulled = 0;
        for (GeneratorBlockEntity gen : generators) {
            if (gen.isRemoved()) continue;
            pulled += gen.drainEnergy(needed - pulled);
            if (pulled >= needed) break;
        }
        return pulled;
    }

    /**
     * Thresholds are inclusive: depth 30 costs 8, depth 31 costs 16, and depth 66 costs 32.
     */
    private static int energyCostPerTick(int depth) {
        if (depth >= 66) return ENERGY_COST_HIGH;
        if (depth >= 31) return ENERGY_COST_MID;
        return ENERGY_COST_LOW;
    }

    /**
     * AABB(pos) covers the single block, so inflating by 16 gives a 33-block cube centred on the
     * extractor.
     */
    private static void enrageMobs(Level level, BlockPos pos, ServerPlayer player) {
        level.getEntitiesOfClass(Monster.class,
                new AABB(pos).inflate(ENRAGE_RADIUS),
                e -> !e.isRemoved()).forEach(mob -> mob.setTarget(player));
    }

    // ── Getters ───────────────────────────────────────────────────────────────

    public void applyAdjacentNodeYieldDamage(Level level, int damage) {
        // Damages the first adjacent node found in any direction; does nothing when none is
        // adjacent.
        ExtractionNode node = findAdjacentNode(level, worldPosition);
        if (node != null) node.applyYieldDamage(level, damage);
    }

    public ExtractionPhase getPhase()          { return phase; }
    public boolean isExtracting()              { return phase == ExtractionPhase.EXTRACTING; }
    public boolean isOverclocking()            { return overclocking; }
    /**
     * Reports zero when not overclocking, so a leftover tick count is never shown.
     */
    public float   getOverclockProgress()      { return overclocking ? (float) overclockTicks / OVERCLOCK_DURATION : 0f; }
    /**
     * Converts session progress to a whole percentage by truncation; e.g. half of
     * TOTAL_EXTRACTION_TICKS gives 50.
     */
    public int     getExtractionProgress()     { return (int)(session.getProgress() / (float) ExtractionNode.TOTAL_EXTRACTION_TICKS * 100.0F); }
    public int     getGeneratorCount()         { return generatorCount; }
    public int     getLastEnergyDrain()        { return lastEnergyDrain; }
    public boolean hasAdjacentNode(Level level){ return findAdjacentNode(level, worldPosition) != null; }
    public int     getPyramidSize()            { return pyramidSize; }
    public int     getPyramidFluxMultiplier()  { return pyramidFluxMultiplier; }
    public boolean isChassisValid()            { return chassisValid; }

    public int getNodeDepth() {
        // Returns 0 before the entity has a level or when no node is adjacent.
        if (level == null) return 0;
        ExtractionNode node = findAdjacentNode(level, worldPosition);
        return node != null ? node.getExtractionDepth() : 0;
    }

    // ── Pyramid detection ─────────────────────────────────────────────────────

    /**
     * Returns every direction from which an {@link AbstractExtractionNodeBlock}
     * or {@link AbstractNodeShellBlock} is directly adjacent to {@code pos}.
     */
    private static List<Direction> findAllNodeDirections(Level level, BlockPos pos) {
        // Includes shell blocks, so one multiblock node can contribute several directions, each
        // scored separately by serverTick.
        List<Direction> dirs = new ArrayList<>();
        for (Direction dir : Direction.values()) {
            Block blk = level.getBlockState(pos.relative(dir)).getBlock();
            if (blk instanceof AbstractExtractionNodeBlock || blk instanceof AbstractNodeShellBlock)
                dirs.add(dir);
        }
        return dirs;
    }

    /**
     * Returns the first pyramid layer behind the apex that is incomplete.
     *
     * <p>Layer N is centred on the block {@code apex.relative(away, N)}. The scan stops
     * at the first incomplete layer.
     *
     * @param apex the extractor block position
     * @param away direction pointing away from the node (in the pyramid's building direction)
     * @return pyramid tier, 1 – {@value #PYRAMID_MAX_LAYERS} + 1
     */
    private static int checkPyramidSize(Level level, BlockPos apex, Direction away) {
        // Returns the first layer number that fails, so no complete layers gives 1 and all four
        // complete gives 5.
        for (int layer = 1; layer <= PYRAMID_MAX_LAYERS; layer++) {
            if (!isLayerComplete(level, apex, away, layer)) return layer;
        }
        return PYRAMID_MAX_LAYERS + 1;
    }

    /**
     * Checks whether the centre block of layer N is an extractor or shell block.
     */
    private static boolean isLayerComplete(Level level, BlockPos apex, Direction away, int layer) {
        // Only a=0 and b=0 pass the skips, so this tests one block, layer blocks out from the
        // apex; an extractor or shell there completes the layer.
        BlockPos center = apex.relative(away, layer);
        for (int a = -layer; a <= layer; a++) {
            if (a != 0) continue;
            for (int b = -layer; b <= layer; b++) {
                // Only the centre of the layer is checked
                if (b != 0) continue;
                BlockPos check = offsetPerp(center, away, a, b);
                Block blk = level.getBlockState(check).getBlock();
                if (!(blk instanceof ExtractorBlock) && !(blk instanceof AbstractNodeShellBlock))
                    return false;
            }
        }
        return true;
    }

    /**
     * Validates the chassis behind the pyramid.
     *
     * <p>The chassis starts at depth P directly behind the apex and measures
     * {@code B = 2*(P-1)+1} blocks per side (centred on the extractor's axis), across B depth slices.
     * Every block in that volume must be a valid structure member:
     * {@link ExtractorChassisBlock}, {@link TransferNodeBlock}, or any shell variant.
     *
     * @return {@code true} if the full B×B×B chassis is properly structured
     */
    private static boolean checkChassisValid(Level level, BlockPos apex, Direction away, int pyramidSize) {
        // B: side length of the base; P=1 → B=1
        int B    = pyramidSize <= 1 ? 1 : 2 * (pyramidSize - 1) + 1;  // odd for all P >= 1
        // For example P=3 gives B=5 and half=2: slices run from apex+3 to apex+7 along away, each
        // a 5×5 square, 125 blocks in all. P=1 checks only the block right behind the extractor.
        int half = (B - 1) / 2;
        BlockPos faceCenter = apex.relative(away, pyramidSize);
        for (int depth = 0; depth < B; depth++) {
            BlockPos sliceCenter = faceCenter.relative(away, depth);
            for (int a = -half; a <= half; a++) {
                for (int b = -half; b <= half; b++) {
                    BlockPos check = offsetPerp(sliceCenter, away, a, b);
                    Block blk = level.getBlockState(check).getBlock();
                    // Any other block, air included, fails the whole chassis at once.
                    if (!(blk instanceof ExtractorChassisBlock)
                            && !(blk instanceof TransferNodeBlock)
                            && !(blk instanceof AbstractNodeShellBlock)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Offsets {@code center} by {@code a} and {@code b} along the two axes that are
     * perpendicular to {@code away}, without moving along {@code away}.
     */
    private static BlockPos offsetPerp(BlockPos center, Direction away, int a, int b) {
        // a and b map onto the two remaining axes in x, y, z order; the switch covers all three
        // Axis values, so no default is needed.
        return switch (away.getAxis()) {
            case Y -> center.offset(a, 0, b);
            case Z -> center.offset(a, b, 0);
            case X -> center.offset(0, a, b);
        };
    }

    // ── Container ─────────────────────────────────────────────────────────────

    @Override public int  getContainerSize()                          { return OUTPUT_SLOTS; }
    /**
     * True only when all nine slots are empty.
     */
    @Override public boolean isEmpty()                                { return outputSlots.stream().allMatch(ItemStack::isEmpty); }
    @Override public ItemStack getItem(int slot)                      { return slot >= 0 && slot < OUTPUT_SLOTS ? outputSlots.get(slot) : ItemStack.EMPTY; }
    /**
     * Marks the entity dirty only when something was actually taken.
     */
    @Override public ItemStack removeItem(int slot, int amount)       { ItemStack taken = ContainerHelper.removeItem(outputSlots, slot, amount); if (!taken.isEmpty()) setChanged(); return taken; }
    @Override public ItemStack removeItemNoUpdate(int slot)           { return ContainerHelper.takeItem(outputSlots, slot); }
    /**
     * Refuses every insertion, so automated containers can only pull from these slots.
     */
    @Override public boolean canPlaceItem(int slot, ItemStack stack)  { return false; }
    /**
     * Out-of-range slot indices are ignored rather than throwing.
     */
    @Override public void setItem(int slot, ItemStack stack)          { if (slot >= 0 && slot < OUTPUT_SLOTS) { outputSlots.set(slot, stack); setChanged(); } }
    @Override public boolean stillValid(Player player)                { return true; }
    @Override public void clearContent()                              { outputSlots.replaceAll(s -> ItemStack.EMPTY); setChanged(); }

    // ── Client tick ───────────────────────────────────────────────────────────

    public static void clientTick(Level level, BlockPos pos, BlockState state, ExtractorBlockEntity be) {
        // Hands all client-side behaviour to the session; the phase machine runs only on the
        // server.
        be.session.clientTick(level, pos);
    }

    // ── Persistence ───────────────────────────────────────────────────────────

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Pyramid, chassis and network caches are left out; they are rebuilt by the scans in
        // serverTick.
        tag.putString("phase", phase.name());
        tag.putInt("deployTicks", deployTicks);
        tag.putBoolean("overclocking", overclocking);
        tag.putInt("overclockTicks", overclockTicks);
        tag.putLong("reducedCapacityUntil", reducedCapacityUntil);
        tag.putLong("enrageUntil", enrageUntil);
        session.save(tag);
        ContainerHelper.saveAllItems(tag, outputSlots, registries);
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // An unrecognised phase name falls back to INACTIVE instead of failing the load.
        try { phase = ExtractionPhase.valueOf(tag.getString("phase")); }
        catch (IllegalArgumentException ignored) { phase = ExtractionPhase.INACTIVE; }
        deployTicks           = tag.getInt("deployTicks");
        overclocking          = tag.getBoolean("overclocking");
        overclockTicks        = tag.getInt("overclockTicks");
        reducedCapacityUntil  = tag.getLong("reducedCapacityUntil");
        enrageUntil           = tag.getLong("enrageUntil");
        // The structure and network caches are not saved, so the first tick after loading
        // refreshes them before a running extraction is judged.
        tickCounter           = -1;
        session.load(tag);
        // Empty slots are not saved, so every slot is emptied before the saved ones are read.
        outputSlots.replaceAll(s -> ItemStack.EMPTY);
        ContainerHelper.loadAllItems(tag, outputSlots, registries);
    }

    /**
     * ClientboundBlockEntityDataPacket.create fills the packet from getUpdateTag; the session's
     * update callback triggers it through sendBlockUpdated.
     */
    @Nullable public ClientboundBlockEntityDataPacket toUpdatePacket()                  { return ClientboundBlockEntityDataPacket.create(this); }
    /**
     * Sends the full saved state, including phase, session and output slots, so clients get the
     * same data as a world save.
     */
    @Override public CompoundTag getUpdateTag(HolderLookup.Provider registries)                  { return saveWithoutMetadata(registries); }
    @Nullable @Override public Packet<ClientGamePacketListener> getUpdatePacket()       { return toUpdatePacket(); }
}
