package com.midadex.ommoran_extraction;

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
import com.midadex.ommoran_extraction.registry.ModBlockEntities;
import com.midadex.ommoran_extraction.registry.ModBlocks;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * NeoForge side of the block entity types. Each ModBlockEntities supplier builds and registers its
 * type only when called, and resolve() calls them all during the block entity type registry's
 * RegisterEvent, which comes after the blocks are registered.
 */
public final class ModBlockEntitiesNF {

    private ModBlockEntitiesNF() {}

    /**
     * Assigns every ModBlockEntities supplier and listens on the mod bus for the block entity type
     * registry's RegisterEvent. The suppliers are lambdas, so ModBlocks is not touched here.
     */
    public static void register(IEventBus modBus) {
        // ── Nodes ─────────────────────────────────────────────────────────
        // One type serves all three node blocks. The two-argument constructor infers the school
        // from the block.
        ModBlockEntities.EXTRACTION_NODE_SUP = () -> register("extraction_node",
                BlockEntityType.Builder.of(ExtractionNodeBlockEntity::new,
                        ModBlocks.OVERWORLD_NODE, ModBlocks.NETHER_NODE, ModBlocks.END_NODE));

        // ── Generators ────────────────────────────────────────────────────
        ModBlockEntities.GENERATOR_SUP = () -> register("generator",
                BlockEntityType.Builder.of(GeneratorBlockEntity::new, ModBlocks.GENERATOR));
        ModBlockEntities.INFINITE_GENERATOR_SUP = () -> register("infinite_generator",
                BlockEntityType.Builder.of(InfiniteGeneratorBlockEntity::new, ModBlocks.INFINITE_GENERATOR));
        ModBlockEntities.COMBUSTION_GENERATOR_SUP = () -> register("combustion_generator",
                BlockEntityType.Builder.of(CombustionGeneratorBlockEntity::new, ModBlocks.COMBUSTION_GENERATOR));
        ModBlockEntities.MAGMA_GENERATOR_SUP = () -> register("magma_generator",
                BlockEntityType.Builder.of(MagmaGeneratorBlockEntity::new, ModBlocks.MAGMA_GENERATOR));
        ModBlockEntities.KILL_HARVEST_GENERATOR_SUP = () -> register("kill_harvest_generator",
                BlockEntityType.Builder.of(KillHarvestGeneratorBlockEntity::new, ModBlocks.KILL_HARVEST_GENERATOR));

        // ── Machines ──────────────────────────────────────────────────────
        ModBlockEntities.EXTRACTOR_SUP = () -> register("extractor",
                BlockEntityType.Builder.of(ExtractorBlockEntity::new, ModBlocks.EXTRACTOR));
        ModBlockEntities.HAZMAT_HANDLER_SUP = () -> register("hazmat_handler",
                BlockEntityType.Builder.of(HazmatHandlerBlockEntity::new, ModBlocks.HAZMAT_HANDLER));
        ModBlockEntities.RESOURCE_LOCKER_SUP = () -> register("resource_locker",
                BlockEntityType.Builder.of(ResourceLockerBlockEntity::new, ModBlocks.RESOURCE_LOCKER));
        ModBlockEntities.HAZARD_SPILL_SUP = () -> register("hazard_spill",
                BlockEntityType.Builder.of(HazardSpillBlockEntity::new, ModBlocks.HAZARD_SPILL));
        ModBlockEntities.NETWORK_MONITOR_SUP = () -> register("network_monitor",
                BlockEntityType.Builder.of(NetworkMonitorBlockEntity::new, ModBlocks.NETWORK_MONITOR));

        // ── Registration ──────────────────────────────────────────────────
        // The helper runs only for the block entity type registry, so every supplier is called
        // once the blocks exist.
        modBus.addListener(RegisterEvent.class,
                e -> e.register(Registries.BLOCK_ENTITY_TYPE, helper -> ModBlockEntities.resolve()));
    }

    /**
     * Builds the type and registers it under {@code ommoran_extraction:<name>}. Registry.register
     * returns the same type, which the supplier hands back to resolve().
     */
    private static <T extends BlockEntity> BlockEntityType<T> register(String name,
                                                                      BlockEntityType.Builder<T> builder) {
        BlockEntityType<T> type = builder.build(null);
        return Registry.register(
                BuiltInRegistries.BLOCK_ENTITY_TYPE,
                ResourceLocation.fromNamespaceAndPath("ommoran_extraction", name),
                type);
    }
}
