/*
 * Every 40 server ticks, the monitor asks ExtractionNetwork for generators, resource lockers,
 * overclockers, hazmat handlers and extractors within the configured transfer range. It reduces
 * each result to counts and totals and stores them in public fields. saveAdditional and
 * loadAdditional move those fields to and from NBT under short keys. getUpdateTag reuses that same
 * save, so after each scan the client receives the whole snapshot in one block entity data packet.
 * Between scans the fields keep the last snapshot, both on the server and on the client.
 */
package com.midadex.ommoran_extraction.block.entity;

import com.midadex.ommoran_extraction.ModConfig;
import com.midadex.ommoran_extraction.block.HazmatHandlerBlock;
import com.midadex.ommoran_extraction.extraction.ExtractionPhase;
import com.midadex.ommoran_extraction.network.ExtractionNetwork;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Server-side state for the Network Monitor.
 *
 * Scans the transfer network every 40 ticks (2 s) and stores the results
 * in synced NBT fields so the client screen can read them without a direct
 * level reference.
 *
 * Synced fields (written to NBT + sent via ClientboundBlockEntityDataPacket):
 *   - totalCurrentEnergy   : sum of all connected generator storage
 *   - totalMaxEnergy       : total capacity across all generators
 *   - hasInfiniteGen       : whether at least one Infinite Generator is connected
 *   - energyDrainPerTick   : FE/t drained by the first found extractor
 *   - energyInputPerTick   : FE/t supplied by combustion, magma and kill-harvest generators
 *   - genTotal/genBasic/genInfinite/genCombustion/genMagma/genKillHarvest : per-type generator counts
 *   - lockerCount          : resource lockers on the network
 *   - lockerUsedSlots      : non-empty slots across all lockers
 *   - lockerTotalSlots     : lockerCount × 27
 *   - overclockerTotal     : overclockers on the network
 *   - overclockerActive    : active overclockers on the network
 *   - hazmatTotal          : hazmat handlers on the network
 *   - hazmatHolding        : hazmat handlers with HOLDING == true
 *   - extractorCount       : extractors found on the network
 *   - extractionPhase      : ExtractionPhase ordinal
 *   - extractionProgress   : extraction progress of the first found extractor
 *   - extractionDepth      : current extraction depth
 */
public class NetworkMonitorBlockEntity extends BlockEntity {

    // ── Synced state ──────────────────────────────────────────────────────────────

    public int     totalCurrentEnergy = 0;
    /**
     * Infinite generators add nothing to this total or to totalCurrentEnergy; only their count and
     * hasInfiniteGen record them.
     */
    public int     totalMaxEnergy     = 0;
    public boolean hasInfiniteGen     = false;
    public int     energyDrainPerTick = 0;
    public int     energyInputPerTick = 0;

    // Per-type generator counts
    public int genTotal      = 0;
    public int genBasic      = 0;
    public int genInfinite   = 0;
    public int genCombustion = 0;
    public int genMagma      = 0;
    public int genKillHarvest = 0;

    // Resource locker stats
    public int lockerCount      = 0;
    public int lockerUsedSlots  = 0;  // non-empty item slots across all lockers
    /**
     * This is a fixed 27 per locker, while lockerUsedSlots counts up to each locker's own
     * getContainerSize; for example, 3 lockers give 81.
     */
    public int lockerTotalSlots = 0;  // lockerCount * 27

    // Overclocker stats
    public int overclockerTotal  = 0;
    public int overclockerActive = 0;

    // Hazmat handler stats
    public int hazmatTotal   = 0;
    public int hazmatHolding = 0;

    // Extractor stats (from first extractor found)
    public int extractorCount    = 0;
    /**
     * Stored as an int so it fits in NBT and the sync packet, so saved values depend on the
     * declaration order of the ExtractionPhase constants.
     */
    public int extractionPhase   = 0;  // ExtractionPhase ordinal
    public int extractionProgress = 0;
    public int extractionDepth   = 0;

    // ── Internal ──────────────────────────────────────────────────────────────────

    private static final int REFRESH_INTERVAL = 40; // ticks between rescans (2 s)
    /**
     * Not written to NBT, so after a reload it restarts at 0. The loaded snapshot is shown until
     * the first new scan, 40 ticks later.
     */
    private int tickCounter = 0;

    public NetworkMonitorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.NETWORK_MONITOR, pos, state);
    }

    // ── Tick ──────────────────────────────────────────────────────────────────────

    public static void serverTick(Level level, BlockPos pos, BlockState state,
                                   NetworkMonitorBlockEntity be) {
        be.tickCounter++;
        // Counting this entity's own ticks, not game time, means monitors placed at different
        // moments scan on different ticks.
        if (be.tickCounter % REFRESH_INTERVAL != 0) return;

        // Read on every scan, so a change to the configured range takes effect at the next
        // refresh.
        int range = ModConfig.get().transferNodeMaxRange;

        // ── Generators ────────────────────────────────────────────────────────────
        List<GeneratorBlockEntity> generators =
                ExtractionNetwork.findGenerators(level, pos, range);

        int curEnergy   = 0;
        int maxEnergy   = 0;
        boolean infinite = false;
        // One counter per branch of the type chain below; genTotal is taken from the list size, so
        // it equals their sum.
        int cntBasic = 0, cntInfinite = 0, cntCombustion = 0, cntMagma = 0, cntKill = 0;
        int inputRate = 0;

        // Branch order decides the category: the first matching instanceof wins, and anything
        // matching none of them counts as basic. Worked example: a basic generator at 500 of 1000
        // FE, a magma generator at 2000 of 20000 FE and an infinite generator give curEnergy 2500,
        // maxEnergy 21000, genTotal 3 and infinite true.
        for (GeneratorBlockEntity gen : generators) {
            if (gen instanceof InfiniteGeneratorBlockEntity) {
                infinite = true;
                cntInfinite++;
            } else if (gen instanceof CombustionGeneratorBlockEntity) {
                curEnergy += gen.getStoredEnergy();
                maxEnergy += gen.getMaxEnergy();
                cntCombustion++;
                inputRate += gen.getEnergyInputRate();
            } else if (gen instanceof MagmaGeneratorBlockEntity) {
                curEnergy += gen.getStoredEnergy();
                maxEnergy += gen.getMaxEnergy();
                cntMagma++;
                inputRate += gen.getEnergyInputRate();
            } else if (gen instanceof KillHarvestGeneratorBlockEntity) {
                curEnergy += gen.getStoredEnergy();
                maxEnergy += gen.getMaxEnergy();
                cntKill++;
                inputRate += gen.getEnergyInputRate();
            } else {
                curEnergy += gen.getStoredEnergy();
                maxEnergy += gen.getMaxEnergy();
                // Basic generators add storage and capacity but contribute nothing to inputRate.
                cntBasic++;
            }
        }
        be.energyInputPerTick   = inputRate;
        be.totalCurrentEnergy   = curEnergy;
        be.totalMaxEnergy       = maxEnergy;
        be.hasInfiniteGen       = infinite;
        be.genTotal             = generators.size();
        be.genBasic             = cntBasic;
        be.genInfinite          = cntInfinite;
        be.genCombustion        = cntCombustion;
        be.genMagma             = cntMagma;
        be.genKillHarvest       = cntKill;

        // ── Resource Lockers ──────────────────────────────────────────────────────
        List<ResourceLockerBlockEntity> lockers =
                ExtractionNetwork.findResourceLockers(level, pos, range);
        int usedSlots = 0;
        for (ResourceLockerBlockEntity locker : lockers) {
            // Counts occupied slots rather than item amounts, so a full stack and a single item
            // each add 1. With no lockers the total stays 0.
            for (int i = 0; i < locker.getContainerSize(); i++) {
                if (!locker.getItem(i).isEmpty()) usedSlots++;
            }
        }
        be.lockerCount     = lockers.size();
        be.lockerUsedSlots = usedSlots;
        be.lockerTotalSlots = lockers.size() * 27;

        // ── Overclockers ──────────────────────────────────────────────────────────
        int[] overclockers = ExtractionNetwork.countOverclockers(level, pos, range);
        // The first array element is stored as the total and the second as the active count, so
        // countOverclockers must return at least two elements.
        be.overclockerTotal  = overclockers[0];
        be.overclockerActive = overclockers[1];

        // ── Hazmat Handlers ───────────────────────────────────────────────────────
        List<HazmatHandlerBlockEntity> handlers =
                ExtractionNetwork.findHazmatHandlers(level, pos, range);
        int holding = 0;
        for (HazmatHandlerBlockEntity h : handlers) {
            // The HOLDING flag is read from the handler's current block state in the level.
            // getValue throws if that block state lacks the property.
            BlockState hs = level.getBlockState(h.getBlockPos());
            if (hs.getValue(HazmatHandlerBlock.HOLDING)) holding++;
        }
        be.hazmatTotal   = handlers.size();
        be.hazmatHolding = holding;

        // ── Extractors ────────────────────────────────────────────────────────────
        List<ExtractorBlockEntity> extractors =
                ExtractionNetwork.findExtractors(level, pos, range);
        be.extractorCount = extractors.size();
        // Only the first extractor in list order supplies phase, progress, depth and drain; any
        // others are reflected only in extractorCount.
        if (!extractors.isEmpty()) {
            // Show stats for the first found extractor
            ExtractorBlockEntity ext = extractors.get(0);
            be.extractionPhase    = ext.getPhase().ordinal();
            be.extractionProgress = ext.getExtractionProgress();
            be.extractionDepth    = ext.getNodeDepth();
            be.energyDrainPerTick = ext.getLastEnergyDrain();
        } else {
            // Resetting to INACTIVE and zero keeps a removed extractor's last values from
            // lingering on screen.
            be.extractionPhase    = ExtractionPhase.INACTIVE.ordinal();
            be.extractionProgress = 0;
            be.extractionDepth    = 0;
            be.energyDrainPerTick = 0;
        }

        // Marks the entity as needing a save, so the fresh snapshot persists with the chunk.
        be.setChanged();
        // UPDATE_CLIENTS sends the update to clients. The packet built in getUpdatePacket carries
        // getUpdateTag, which holds every field written by saveAdditional.
        level.sendBlockUpdated(pos, state, state, Block.UPDATE_CLIENTS);
    }

    // ── NBT save/load ─────────────────────────────────────────────────────────────

    @Override
    protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider reg) {
        // Each key here must match the one read in loadAdditional. getUpdateTag also uses this
        // method, so adding a field here is what makes it reach the client.
        super.saveAdditional(nbt, reg);
        nbt.putInt("curEnergy",      totalCurrentEnergy);
        nbt.putInt("maxEnergy",      totalMaxEnergy);
        nbt.putBoolean("infinite",   hasInfiniteGen);
        nbt.putInt("drain",          energyDrainPerTick);
        nbt.putInt("input",          energyInputPerTick);
        nbt.putInt("genTotal",       genTotal);
        nbt.putInt("genBasic",       genBasic);
        nbt.putInt("genInfinite",    genInfinite);
        nbt.putInt("genCombustion",  genCombustion);
        nbt.putInt("genMagma",       genMagma);
        nbt.putInt("genKill",        genKillHarvest);
        nbt.putInt("lockers",        lockerCount);
        nbt.putInt("lockerUsed",     lockerUsedSlots);
        nbt.putInt("lockerTotal",    lockerTotalSlots);
        nbt.putInt("overcTotal",     overclockerTotal);
        nbt.putInt("overcActive",    overclockerActive);
        nbt.putInt("hazmatTotal",    hazmatTotal);
        nbt.putInt("hazmatHold",     hazmatHolding);
        nbt.putInt("extCount",       extractorCount);
        nbt.putInt("extPhase",       extractionPhase);
        nbt.putInt("extProgress",    extractionProgress);
        nbt.putInt("extDepth",       extractionDepth);
    }

    @Override
    public void loadAdditional(CompoundTag nbt, HolderLookup.Provider reg) {
        // A key missing from the tag reads back as 0 or false, so a tag without these entries
        // loads as an empty snapshot.
        super.loadAdditional(nbt, reg);
        totalCurrentEnergy = nbt.getInt("curEnergy");
        totalMaxEnergy     = nbt.getInt("maxEnergy");
        hasInfiniteGen     = nbt.getBoolean("infinite");
        energyDrainPerTick = nbt.getInt("drain");
        energyInputPerTick = nbt.getInt("input");
        genTotal           = nbt.getInt("genTotal");
        genBasic           = nbt.getInt("genBasic");
        genInfinite        = nbt.getInt("genInfinite");
        genCombustion      = nbt.getInt("genCombustion");
        genMagma           = nbt.getInt("genMagma");
        genKillHarvest     = nbt.getInt("genKill");
        lockerCount        = nbt.getInt("lockers");
        lockerUsedSlots    = nbt.getInt("lockerUsed");
        lockerTotalSlots   = nbt.getInt("lockerTotal");
        overclockerTotal   = nbt.getInt("overcTotal");
        overclockerActive  = nbt.getInt("overcActive");
        hazmatTotal        = nbt.getInt("hazmatTotal");
        hazmatHolding      = nbt.getInt("hazmatHold");
        extractorCount     = nbt.getInt("extCount");
        extractionPhase    = nbt.getInt("extPhase");
        extractionProgress = nbt.getInt("extProgress");
        extractionDepth    = nbt.getInt("extDepth");
    }

    // ── Client sync ───────────────────────────────────────────────────────────────

    @Nullable
    public ClientboundBlockEntityDataPacket toUpdatePacket() {
        // ClientboundBlockEntityDataPacket.create(this) builds its payload from this entity's
        // getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider reg) {
        // saveWithoutMetadata runs saveAdditional but leaves out the id and position, so the
        // client tag holds exactly the persisted snapshot fields.
        return saveWithoutMetadata(reg);
    }

    /**
     * Returning a packet here is what lets the sendBlockUpdated call in serverTick deliver the
     * snapshot to clients.
     */
    @SuppressWarnings("deprecation")
    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() { return toUpdatePacket(); }
}
