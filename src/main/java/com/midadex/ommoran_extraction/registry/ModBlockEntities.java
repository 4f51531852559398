/*
 * Holds the block entity types for the mod's machines in two parallel sets of static fields:
 * suppliers that some caller assigns, and plain type fields that resolve() fills by calling each
 * supplier once. Code that reads the plain fields depends on resolve() having run after every
 * supplier was set; before that, the plain fields are null.
 */
package com.midadex.ommoran_extraction.registry;

import com.midadex.ommoran_extraction.block.entity.CombustionGeneratorBlockEntity;
import com.midadex.ommoran_extraction.block.entity.ExtractionNodeBlockEntity;
import com.midadex.ommoran_extraction.block.entity.ExtractorBlockEntity;
import com.midadex.ommoran_extraction.block.entity.GeneratorBlockEntity;
import com.midadex.ommoran_extraction.block.entity.HazardSpillBlockEntity;
import com.midadex.ommoran_extraction.block.entity.HazmatHandlerBlockEntity;
import com.midadex.ommoran_extraction.block.entity.InfiniteGeneratorBlockEntity;
import com.midadex.ommoran_extraction.block.entity.KillHarvestGeneratorBlockEntity;
import com.midadex.ommoran_extraction.block.entity.MagmaGeneratorBlockEntity;
import com.midadex.ommoran_extraction.block.entity.NetworkMonitorBlockEntity;
import com.midadex.ommoran_extraction.block.entity.ResourceLockerBlockEntity;

import java.util.function.Supplier;

import net.minecraft.world.level.block.entity.BlockEntityType;

public class ModBlockEntities {

    /**
     * None of these are final or initialized here, so they read as null until resolve() runs, and
     * anything that builds a block entity from them earlier gets a null type.
     */
    public static BlockEntityType<ExtractionNodeBlockEntity>   EXTRACTION_NODE;
    public static BlockEntityType<GeneratorBlockEntity>        GENERATOR;
    public static BlockEntityType<ExtractorBlockEntity>        EXTRACTOR;
    public static BlockEntityType<InfiniteGeneratorBlockEntity>   INFINITE_GENERATOR;
    public static BlockEntityType<CombustionGeneratorBlockEntity> COMBUSTION_GENERATOR;
    public static BlockEntityType<MagmaGeneratorBlockEntity>      MAGMA_GENERATOR;
    public static BlockEntityType<KillHarvestGeneratorBlockEntity> KILL_HARVEST_GENERATOR;
    public static BlockEntityType<HazmatHandlerBlockEntity> HAZMAT_HANDLER;
    public static BlockEntityType<NetworkMonitorBlockEntity> NETWORK_MONITOR;
    public static BlockEntityType<ResourceLockerBlockEntity> RESOURCE_LOCKER;
    public static BlockEntityType<HazardSpillBlockEntity> HAZARD_SPILL;

    /**
     * Also unassigned here; every one must be set before resolve() is called, since resolve()
     * calls get() on each and a still-null supplier throws NullPointerException, leaving the
     * fields after it in that sequence unset.
     */
    public static Supplier<BlockEntityType<ExtractionNodeBlockEntity>>   EXTRACTION_NODE_SUP;
    public static Supplier<BlockEntityType<GeneratorBlockEntity>>        GENERATOR_SUP;
    public static Supplier<BlockEntityType<ExtractorBlockEntity>>        EXTRACTOR_SUP;
    public static Supplier<BlockEntityType<InfiniteGeneratorBlockEntity>>   INFINITE_GENERATOR_SUP;
    public static Supplier<BlockEntityType<CombustionGeneratorBlockEntity>> COMBUSTION_GENERATOR_SUP;
    public static Supplier<BlockEntityType<MagmaGeneratorBlockEntity>>      MAGMA_GENERATOR_SUP;
    public static Supplier<BlockEntityType<KillHarvestGeneratorBlockEntity>> KILL_HARVEST_GENERATOR_SUP;
    public static Supplier<BlockEntityType<HazmatHandlerBlockEntity>> HAZMAT_HANDLER_SUP;
    public static Supplier<BlockEntityType<ResourceLockerBlockEntity>> RESOURCE_LOCKER_SUP;
    public static Supplier<BlockEntityType<HazardSpillBlockEntity>> HAZARD_SPILL_SUP;
    public static Supplier<BlockEntityType<NetworkMonitorBlockEntity>> NETWORK_MONITOR_SUP;

    /** Copies each supplier's value into the matching type field. */
    public static void resolve() {
        // Each assignment is independent, so the order only matters when a get() throws: the
        // fields listed before it are already filled and those after it keep their old values.
        // Calling resolve() again re-reads every supplier and overwrites all eleven fields.
        EXTRACTION_NODE = EXTRACTION_NODE_SUP.get();
        GENERATOR       = GENERATOR_SUP.get();
        EXTRACTOR       = EXTRACTOR_SUP.get();
        INFINITE_GENERATOR   = INFINITE_GENERATOR_SUP.get();
        COMBUSTION_GENERATOR = COMBUSTION_GENERATOR_SUP.get();
        MAGMA_GENERATOR      = MAGMA_GENERATOR_SUP.get();
        KILL_HARVEST_GENERATOR = KILL_HARVEST_GENERATOR_SUP.get();
        HAZMAT_HANDLER = HAZMAT_HANDLER_SUP.get();
        RESOURCE_LOCKER = RESOURCE_LOCKER_SUP.get();
        HAZARD_SPILL = HAZARD_SPILL_SUP.get();
        NETWORK_MONITOR = NETWORK_MONITOR_SUP.get();
    }
}
