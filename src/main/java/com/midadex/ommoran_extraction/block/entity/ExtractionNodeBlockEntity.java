/*
 * Keeps the world state of one extraction node: its school, depth, node state, yield reduction,
 * cooldown deadline, RPG-mode flags and an ExtractionSession. The lifecycle methods change
 * nodeState only through transitionTo. That method marks the entity dirty, syncs the ACTIVE
 * property on the node block and on the shell blocks within SPHERE_RADIUS, and pushes an update to
 * clients. The server tick returns a cooled-down node to PRISTINE. While RPG mode is on, it also
 * drives the session, which ends either in completeExtraction or, once players have stayed away
 * for the grace period, in cooldown. Every field is saved to NBT, and the same tag is sent to
 * clients, whose tick only forwards to the session.
 */
package com.midadex.ommoran_extraction.block.entity;

import com.midadex.ommoran_extraction.ModConfig;
import com.midadex.ommoran_extraction.block.AbstractExtractionNodeBlock;
import com.midadex.ommoran_extraction.block.AbstractNodeShellBlock;
import com.midadex.ommoran_extraction.block.EndNodeBlock;
import com.midadex.ommoran_extraction.block.NetherNodeBlock;
import com.midadex.ommoran_extraction.extraction.DimensionSchool;
import com.midadex.ommoran_extraction.extraction.ExtractionNode;
import com.midadex.ommoran_extraction.extraction.ExtractionSession;
import com.midadex.ommoran_extraction.extraction.NodeState;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Shared BlockEntity logic for all extraction node types.
 *
 * NBT is flat (not per-player) — node state is a physical world property shared by all players.
 *
 * State machine:
 *   PRISTINE  → beginExtraction → ACTIVE
 *   ACTIVE / DAMAGED → completeExtraction → COOLDOWN / DEPLETED
 *   applyYieldDamage → DAMAGED (or completion once yieldReduction reaches 100)
 *   cancelExtraction → PRISTINE; forfeitExtraction → half cooldown / DEPLETED
 *   COOLDOWN  → (serverTick, cooldownUntil elapsed) → PRISTINE, yieldReduction cleared
 */
public class ExtractionNodeBlockEntity extends BlockEntity implements ExtractionNode {

    // -------------------------------------------------------------------------
    // Fields
    // -------------------------------------------------------------------------

    private DimensionSchool school;
    /**
     * Capped at 100 by incrementDepth. beginExtraction and forfeitExtraction also reset it to 0.
     */
    private int extractionDepth     = 0;    // 0-100; cleared on completion/cancellation
    private NodeState nodeState     = NodeState.PRISTINE;
    /**
     * Reaching 100 triggers completeExtraction. Only cooldown expiry in serverTick clears it, so
     * cancelling leaves it unchanged.
     */
    private int yieldReduction      = 0;    // 0-100, accumulated by applyYieldDamage
    /**
     * Absolute game time in ticks. It is compared only while the node is in COOLDOWN.
     */
    private long cooldownUntil      = 0L;
    // RPG-mode runtime
    private boolean rpgActive = false;
    /**
     * 0 means no absence is being timed; otherwise it is the game time at which no player was
     * first found nearby.
     */
    private long rpgProximityMissingStart = 0L;
    // Extraction session driving RPG-mode extraction
    private final ExtractionSession session = new ExtractionSession();
    /** Radius of the shell sphere surrounding the node. */
    public static final int SPHERE_RADIUS = 2;
    
    public ExtractionNodeBlockEntity(BlockPos pos, BlockState blockState, DimensionSchool school) {
        super(ModBlockEntities.EXTRACTION_NODE, pos, blockState);
        this.school = school;
    }

    /** Infers the school from the node block type; MINERAL for anything other than Nether and End nodes. */
    public ExtractionNodeBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.EXTRACTION_NODE, pos, blockState);
        this.school = inferSchool(blockState);
    }

    private static DimensionSchool inferSchool(BlockState state) {
        // Nether is checked before End. Any other block, not only overworld nodes, maps to
        // MINERAL.
        if (state.getBlock() instanceof NetherNodeBlock) return DimensionSchool.THERMAL;
        if (state.getBlock() instanceof EndNodeBlock)    return DimensionSchool.CRYO;
        return DimensionSchool.MINERAL;
    }
    
    // -------------------------------------------------------------------------
    // Server tick (cooldown expiry)
    // -------------------------------------------------------------------------
    
    public static void serverTick(Level level, BlockPos pos, BlockState state, ExtractionNodeBlockEntity be) {
        // The >= ends the cooldown on the very tick the deadline is reached, so a cooldownUntil of
        // 1200 returns the node at game time 1200.
        if (be.nodeState == NodeState.COOLDOWN && level.getGameTime() >= be.cooldownUntil) {
            // The rested node yields in full again.
            be.yieldReduction = 0;
            // yieldReduction is cleared before the transition, so the setChanged inside
            // transitionTo also persists the reset.
            be.transitionTo(level, NodeState.PRISTINE);
        }
        // Both the entity flag and the config must be on. If the config is switched off, rpgActive
        // stays set and the session simply pauses until it is switched back on.
        if (be.rpgActive && ModConfig.get().rpgMode) {
            be.tickRpgExtraction(level, pos);
        }
    }

    /**
     * Advances the RPG-mode session one step. If no player stays nearby past the grace period,
     * the session is dropped and the node goes into cooldown.
     */
    private void tickRpgExtraction(Level level, BlockPos pos) {
        // Player-proximity check (server-side) against every connected ServerPlayer.
        boolean playerNearby = false;
        // Outside a ServerLevel, playerNearby stays false and the grace timer keeps running.
        if (level instanceof ServerLevel sl) {
            int r = ModConfig.get().rpgProximityRadius;
            // Comparing squared distances avoids a square root, and the cast to long comes before
            // the multiply. With r = 8, rSq is 64, so a player offset (4, 4, 4) from the block
            // centre (48) counts as nearby.
            long rSq = (long) r * r;
            for (ServerPlayer p : sl.players()) {
                // Offsets are measured from the block centre, hence the + 0.5.
                double dx = p.getX() - (pos.getX() + 0.5);
                double dy = p.getY() - (pos.getY() + 0.5);
                double dz = p.getZ() - (pos.getZ() + 0.5);
                if (dx * dx + dy * dy + dz * dz <= rSq) {
                    playerNearby = true;
                    break;
                }
            }
        }
        if (!playerNearby) {
            // The first tick without a player only records the start. With a start of 1000 and a
            // grace period of 100, the session is abandoned at game time 1100.
            if (rpgProximityMissingStart == 0L) {
                rpgProximityMissingStart = level.getGameTime();
            } else if (level.getGameTime() - rpgProximityMissingStart >= ModConfig.get().rpgGracePeriodTicks) {
                rpgActive = false;
                rpgProximityMissingStart = 0L;
                session.reset();
                // Abandonment always uses the full cooldown and goes to COOLDOWN whatever
                // nodeRespawnMode is, because it bypasses completeExtraction.
                cooldownUntil = level.getGameTime() + ModConfig.get().nodeCooldownTicks;
                transitionTo(level, NodeState.COOLDOWN);
                // Returning here skips the session step for this tick.
                return;
            }
        } else {
            // Any nearby player restarts the timer, so the grace period must pass without a break.
            rpgProximityMissingStart = 0L;
        }
        // Loot from the session pops at the topmost shell block, not the node itself. The second
        // callback marks the entity dirty and resends the block so clients see session changes.
        boolean done = session.tick(level, pos, this, 1, 1,
                loot -> Block.popResource(level, findTopmostShellPos(level), loot),
                () -> {
                    setChanged();
                    level.sendBlockUpdated(pos, getBlockState(), getBlockState(), Block.UPDATE_ALL);
                });
        // The session is saved with this entity, so every step marks it dirty.
        setChanged();
        if (done) {
            // The RPG flags and the session are cleared before completeExtraction, so the state
            // written by its transition already has them cleared.
            rpgActive = false;
            rpgProximityMissingStart = 0L;
            session.reset();
            completeExtraction(level);
        }
    }

    /**
     * Client-side tick; forwards to the extraction session.
     */
    public static void clientTick(Level level, BlockPos pos, BlockState state, ExtractionNodeBlockEntity be) {
        // Runs every client tick in any node state; the session decides what to do.
        be.session.clientTick(level, pos);
    }

    /** Finds the topmost-then-first AbstractNodeShellBlock position in the shell sphere. */
    private BlockPos findTopmostShellPos(Level level) {
        int r = SPHERE_RADIUS;
        // Scans layers from the top down, then x and z ascending, and returns the first hit. With
        // r = 2 the top layer has only (0, 2, 0) inside the sphere, so the block two above the
        // node is tried first.
        for (int dy = r; dy >= -r; dy--) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (dx*dx + dy*dy + dz*dz <= r*r) {
                        BlockPos candidate = worldPosition.offset(dx, dy, dz);
                        if (level.getBlockState(candidate).getBlock() instanceof AbstractNodeShellBlock) {
                            return candidate;
                        }
                    }
                }
            }
        }
        // Used when the sphere holds no shell block, for example after all shells are broken.
        return worldPosition.above(); // fallback when no shell block is found
    }

    // -------------------------------------------------------------------------
    // State machine
    // -------------------------------------------------------------------------
    
    @Override
    public void transitionTo(Level level, NodeState newState) {
        nodeState = newState;
        setChanged();
        // Only ACTIVE sets the property true. DAMAGED, COOLDOWN, PRISTINE and DEPLETED all turn it
        // off.
        boolean shouldBeActive = newState == NodeState.ACTIVE;
        // This is captured before setBlock, so sendBlockUpdated receives the old and new states.
        // UPDATE_CLIENTS there only sends to clients.
        BlockState oldState = getBlockState();
        // Sync the ACTIVE blockstate property of the node block.
        if (oldState.hasProperty(AbstractExtractionNodeBlock.ACTIVE)
                && oldState.getValue(AbstractExtractionNodeBlock.ACTIVE) != shouldBeActive) {
            // The block is written only on a mismatch, which avoids a block update on transitions
            // that keep the same ACTIVE value.
            level.setBlock(worldPosition, oldState.setValue(AbstractExtractionNodeBlock.ACTIVE, shouldBeActive), Block.UPDATE_ALL);
        }
        // Sent on every transition, even when ACTIVE did not change, so clients always receive the
        // new nodeState through the update packet.
        level.sendBlockUpdated(worldPosition, oldState, getBlockState(), Block.UPDATE_CLIENTS);
        // Sync the surrounding shell blocks
        updateSurroundingShells(level, shouldBeActive);
    }
    
    /**
     * With SPHERE_RADIUS 2, 33 of the 125 cube positions lie inside the sphere; skipping the
     * centre leaves 32 to check.
     */
    private void updateSurroundingShells(Level level, boolean active) {
        int r = SPHERE_RADIUS;
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (dx == 0 && dy == 0 && dz == 0) continue;
                    if (dx*dx + dy*dy + dz*dz > r*r) continue;
                    BlockPos shellPos = worldPosition.offset(dx, dy, dz);
                    BlockState shellState = level.getBlockState(shellPos);
                    // Non-shell blocks are ignored, and a shell is written only when its ACTIVE
                    // differs.
                    if (shellState.getBlock() instanceof AbstractNodeShellBlock && shellState.getValue(AbstractNodeShellBlock.ACTIVE) != active) {
                        level.setBlock(shellPos, shellState.setValue(AbstractNodeShellBlock.ACTIVE, active), Block.UPDATE_ALL);
                    }
                }
            }
        }
    }
    
    // -------------------------------------------------------------------------
    // Extraction lifecycle
    // -------------------------------------------------------------------------

    /**
     * RPG-mode extraction trigger. Starts the extraction session and activates the node.
     */
    @Override
    public void triggerRpgExtraction(Level level) {
        // The flags and the session start before beginExtraction, so the ACTIVE transition saves
        // and syncs them too.
        rpgActive = true;
        rpgProximityMissingStart = 0L;
        session.start(level);
        beginExtraction(level);
    }

    @Override
    public void beginExtraction(Level level) {
        extractionDepth = 0;
        transitionTo(level, NodeState.ACTIVE);
    }

    @Override
    public void completeExtraction(Level level) {
        extractionDepth = 0;
        // COOLDOWN and TIERED behave the same here. Any other mode resets depth but leaves
        // nodeState unchanged.
        switch (ModConfig.get().nodeRespawnMode) {
            case FINITE -> transitionTo(level, NodeState.DEPLETED);
            case COOLDOWN -> {
                cooldownUntil = level.getGameTime() + ModConfig.get().nodeCooldownTicks;
                transitionTo(level, NodeState.COOLDOWN);
            }
            case TIERED -> {
                cooldownUntil = level.getGameTime() + ModConfig.get().nodeCooldownTicks;
                transitionTo(level, NodeState.COOLDOWN);
            }
            default -> {
            }
        }
    }
    
    @Override
    public void cancelExtraction(Level level) {
        // Cancelling sets no cooldown, so the node is immediately PRISTINE again.
        extractionDepth = 0;
        rpgActive = false;
        rpgProximityMissingStart = 0L;
        session.reset();
        transitionTo(level, NodeState.PRISTINE);
    }
    
    @Override
    public void forfeitExtraction(Level level) {
        extractionDepth = 0;
        rpgActive = false;
        rpgProximityMissingStart = 0L;
        session.reset();
        switch (ModConfig.get().nodeRespawnMode) {
            case FINITE -> transitionTo(level, NodeState.DEPLETED);
            default -> {
                // Forfeiting gives less cooldown than completing
                cooldownUntil = level.getGameTime() + ModConfig.get().nodeCooldownTicks / 2L;
                transitionTo(level, NodeState.COOLDOWN);
            }
        }
    }
    
    /** Applies cumulative yield damage. Stores in yieldReduction (0-100); caps at 100 and calls completeExtraction. */
    @Override
    public void applyYieldDamage(Level level, int percentDamage) {
        // Damage accumulates across calls, so 80 followed by 30 caps at 100 and completes the
        // extraction instead of entering DAMAGED.
        yieldReduction = Math.min(100, yieldReduction + percentDamage);
        if (yieldReduction >= 100) {
            completeExtraction(level);
        } else {
            transitionTo(level, NodeState.DAMAGED);
        }
    }
    
    @Override
    public void incrementDepth(int amount) {
        // Also persisted at once, since depth is part of the saved and synced tag.
        extractionDepth = Math.min(100, extractionDepth + amount);
        setChanged();
    }
    
    @Override
    public int getEffectiveYieldMultiplier() {
        // For example, a yieldReduction of 25 gives a multiplier of 75. Math.max keeps the result
        // at 0 or above.
        return Math.max(0, 100 - yieldReduction);
    }
    
    // -------------------------------------------------------------------------
    // NBT
    // -------------------------------------------------------------------------
    
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // The school is stored by its id and read back with DimensionSchool.fromId.
        tag.putString("school", school.getId());
        tag.putInt("extractionDepth", extractionDepth);
        tag.putString("nodeState", nodeState.name());
        tag.putInt("yieldReduction", yieldReduction);
        tag.putLong("cooldownUntil", cooldownUntil);
        tag.putBoolean("rpgActive", rpgActive);
        tag.putLong("rpgProximityMissingStart", rpgProximityMissingStart);
        // The session writes its own keys into the same flat tag.
        session.save(tag);
    }

    @Override
    public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        school = DimensionSchool.fromId(tag.getString("school"));
        extractionDepth = tag.getInt("extractionDepth");
        nodeState = parseState(tag.getString("nodeState"));
        // Keys missing from an older tag read back as 0 or false.
        yieldReduction = tag.getInt("yieldReduction");
        cooldownUntil = tag.getLong("cooldownUntil");
        rpgActive = tag.getBoolean("rpgActive");
        rpgProximityMissingStart = tag.getLong("rpgProximityMissingStart");
        session.load(tag);
    }
    
    private static NodeState parseState(String name) {
        // A missing or unrecognized name falls back to PRISTINE instead of failing the load.
        try { return NodeState.valueOf(name); }
        catch (IllegalArgumentException e) { return NodeState.PRISTINE; }
    }
    
    // -------------------------------------------------------------------------
    // Client sync
    // -------------------------------------------------------------------------
    
    @Nullable
    public ClientboundBlockEntityDataPacket toUpdatePacket() {
        // The packet carries the tag from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }
    
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The full saved data without id or position metadata, so clients see the same fields as
        // disk.
        return saveWithoutMetadata(registries);
    }
    
    // -------------------------------------------------------------------------
    // Getters
    // -------------------------------------------------------------------------

    @Override
    public DimensionSchool getSchool() {
        return school;
    }

    @Override
    public NodeState getNodeState() {
        return nodeState;
    }

    @Override
    public int getExtractionDepth() {
        return extractionDepth;
    }

    @Override
    public int getYieldReduction() {
        return yieldReduction;
    }

    @Override
    public long getCooldownUntil() {
        return cooldownUntil;
    }

    @Override
    public boolean isRpgActive() {
        return rpgActive;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // Returning a packet here is what lets sendBlockUpdated deliver this entity's data to
        // clients.
        return toUpdatePacket();
    }
}
