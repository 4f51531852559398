/*
 * Creates each of the mod's blocks and adds it to the game's block registry under the
 * ommoran_extraction namespace, keeping the registered instance in a static final field. All
 * registration happens in the field initializers, which the JVM runs top to bottom the first time
 * the class is initialized, so register() only needs to touch the class. Machine blocks get
 * hardness, blast resistance, a tool requirement for drops and, for most, a light level computed
 * from a boolean block-state property.
 */
package com.midadex.ommoran_extraction.registry;

import com.midadex.ommoran_extraction.block.CombustionGeneratorBlock;
import com.midadex.ommoran_extraction.block.EndNodeBlock;
import com.midadex.ommoran_extraction.block.EndNodeShellBlock;
import com.midadex.ommoran_extraction.block.ExtractorBlock;
import com.midadex.ommoran_extraction.block.ExtractorChassisBlock;
import com.midadex.ommoran_extraction.block.GeneratorBlock;
import com.midadex.ommoran_extraction.block.HazardSpillBlock;
import com.midadex.ommoran_extraction.block.HazmatHandlerBlock;
import com.midadex.ommoran_extraction.block.InfiniteGeneratorBlock;
import com.midadex.ommoran_extraction.block.KillHarvestGeneratorBlock;
import com.midadex.ommoran_extraction.block.MagmaGeneratorBlock;
import com.midadex.ommoran_extraction.block.NetherNodeBlock;
import com.midadex.ommoran_extraction.block.NetherNodeShellBlock;
import com.midadex.ommoran_extraction.block.NetworkMonitorBlock;
import com.midadex.ommoran_extraction.block.OverclockerBlock;
import com.midadex.ommoran_extraction.block.OverworldNodeBlock;
import com.midadex.ommoran_extraction.block.OverworldNodeShellBlock;
import com.midadex.ommoran_extraction.block.ResourceLockerBlock;
import com.midadex.ommoran_extraction.block.TransferNodeBlock;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class ModBlocks {

    // ── Node blocks ───────────────────────────────────────────────────────────
    public static final Block OVERWORLD_NODE = register("overworld_node", new OverworldNodeBlock());
    /**
     * Node and shell blocks are built with no-argument constructors, so whatever strength or light
     * they have is set inside their own classes rather than here.
     */
    public static final Block NETHER_NODE     = register("nether_node",     new NetherNodeBlock());
    public static final Block END_NODE        = register("end_node",        new EndNodeBlock());

    // ── Shell blocks ──────────────────────────────────────────────────────────
    public static final Block OVERWORLD_NODE_SHELL = register("overworld_node_shell", new OverworldNodeShellBlock());
    public static final Block NETHER_NODE_SHELL     = register("nether_node_shell",     new NetherNodeShellBlock());
    public static final Block END_NODE_SHELL        = register("end_node_shell",        new EndNodeShellBlock());

    // ── Utility blocks ────────────────────────────────────────────────────────
    public static final Block GENERATOR = register("generator", new GeneratorBlock(
            BlockBehaviour.Properties.of()
                    .strength(3.0f, 6.0f)
                    .requiresCorrectToolForDrops()
                    .lightLevel(state -> state.getValue(GeneratorBlock.ACTIVE) ? 4 : 0)));

    /**
     * strength(2.0f, 4.0f) is hardness then blast resistance, making the transfer node quicker to
     * break than the 3.0/6.0 machines; with no lightLevel it emits no light.
     */
    public static final Block TRANSFER_NODE = register("transfer_node", new TransferNodeBlock(
            BlockBehaviour.Properties.of()
                    .strength(2.0f, 4.0f)
                    .requiresCorrectToolForDrops()));

    /**
     * The light function is evaluated per block state: an extractor whose ACTIVE property is true
     * emits level 6, otherwise 0.
     */
    public static final Block EXTRACTOR = register("extractor", new ExtractorBlock(
            BlockBehaviour.Properties.of()
                    .strength(3.0f, 6.0f)
                    .requiresCorrectToolForDrops()
                    .lightLevel(state -> state.getValue(ExtractorBlock.ACTIVE) ? 6 : 0)));

    // ── Extractor chassis ─────────────────────────────────────────────────────
    public static final Block EXTRACTOR_CHASSIS = register("extractor_chassis", new ExtractorChassisBlock(
            BlockBehaviour.Properties.of()
                    .strength(3.0f, 6.0f)
                    .requiresCorrectToolForDrops()));

    /**
     * Same class and identical properties as EXTRACTOR_CHASSIS; only the registry id differs, so
     * this is a second, distinct block that behaves the same.
     */
    public static final Block EXTRACTOR_CHASSIS_ALT = register("extractor_chassis_alt", new ExtractorChassisBlock(
            BlockBehaviour.Properties.of()
                    .strength(3.0f, 6.0f)
                    .requiresCorrectToolForDrops()));

    // ── Advanced Generators ───────────────────────────────────────────────────
    public static final Block INFINITE_GENERATOR = register("infinite_generator", new InfiniteGeneratorBlock(
            BlockBehaviour.Properties.of()
                    .strength(3.0f, 6.0f)
                    .requiresCorrectToolForDrops()
                    .lightLevel(state -> state.getValue(GeneratorBlock.ACTIVE) ? 15 : 0)));

    /**
     * This and the other advanced generators read GeneratorBlock.ACTIVE rather than a property of
     * their own class, so each one's state definition must contain that exact property object;
     * getValue on a state without it throws IllegalArgumentException.
     */
    public static final Block COMBUSTION_GENERATOR = register("combustion_generator", new CombustionGeneratorBlock(
            BlockBehaviour.Properties.of()
                    .strength(3.0f, 6.0f)
                    .requiresCorrectToolForDrops()
                    .lightLevel(state -> state.getValue(GeneratorBlock.ACTIVE) ? 8 : 0)));

    /**
     * The only generator lit while idle: level 12 when ACTIVE is true and 2 when false.
     */
    public static final Block MAGMA_GENERATOR = register("magma_generator", new MagmaGeneratorBlock(
            BlockBehaviour.Properties.of()
                    .strength(3.0f, 6.0f)
                    .requiresCorrectToolForDrops()
                    .lightLevel(state -> state.getValue(GeneratorBlock.ACTIVE) ? 12 : 2)));

    public static final Block KILL_HARVEST_GENERATOR = register("kill_harvest_generator", new KillHarvestGeneratorBlock(
            BlockBehaviour.Properties.of()
                    .strength(3.0f, 6.0f)
                    .requiresCorrectToolForDrops()
                    .lightLevel(state -> state.getValue(GeneratorBlock.ACTIVE) ? 10 : 0)));

    // ── Supporting blocks ─────────────────────────────────────────────────────
    public static final Block OVERCLOCKER = register("overclocker", new OverclockerBlock(
            BlockBehaviour.Properties.of()
                    .strength(3.0f, 6.0f)
                    .requiresCorrectToolForDrops()
                    .lightLevel(state -> state.getValue(OverclockerBlock.ACTIVE) ? 8 : 0)));

    // ── Hazard handling blocks ────────────────────────────────────────────────
    public static final Block HAZMAT_HANDLER = register("hazmat_handler", new HazmatHandlerBlock(
            BlockBehaviour.Properties.of()
                    .strength(4.0f, 1200.0f)
                    .requiresCorrectToolForDrops()
                    .lightLevel(state -> state.getValue(HazmatHandlerBlock.HOLDING) ? 8 : 2)));

    /**
     * The light function ignores the state, so the monitor always emits level 3.
     */
    public static final Block NETWORK_MONITOR = register("network_monitor", new NetworkMonitorBlock(
            BlockBehaviour.Properties.of()
                    .strength(3.0f, 6.0f)
                    .requiresCorrectToolForDrops()
                    .lightLevel(state -> 3)));

    public static final Block RESOURCE_LOCKER = register("resource_locker", new ResourceLockerBlock(
            BlockBehaviour.Properties.of()
                    .strength(3.0f, 6.0f)
                    .requiresCorrectToolForDrops()));

    /**
     * The only block here with properties but without requiresCorrectToolForDrops, so its drops do
     * not depend on the tool used; its 1200 blast resistance matches the hazmat handler and its
     * light is a constant 4.
     */
    public static final Block HAZARD_SPILL = register("hazard_spill", new HazardSpillBlock(
            BlockBehaviour.Properties.of()
                    .strength(3.0f, 1200.0f)
                    .lightLevel(state -> 4)));

    /**
     * Calling this forces class initialization, which runs every field initializer above in order,
     * so registration happens at the moment of this call rather than whenever a field is first
     * read.
     */
    public static void register() {
        // Java class loading ensures all static fields are initialized when this is called.
    }

    /**
     * Registry.register returns the block it was given, so each field holds the registered
     * instance; for example "generator" becomes the id ommoran_extraction:generator.
     */
    static Block register(String name, Block block) {
        return Registry.register(
                BuiltInRegistries.BLOCK,
                ResourceLocation.fromNamespaceAndPath("ommoran_extraction", name),
                block
        );
    }
}
