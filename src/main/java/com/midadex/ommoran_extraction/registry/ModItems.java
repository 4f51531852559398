/*
 * Registers the item form of each machine, node and shell block plus the mod's plain crafting
 * items, hazard items and containers, all under the ommoran_extraction namespace. Every field
 * initializer calls a registration helper, so the JVM performs all registrations in field order on
 * first initialization, and register() exists only to trigger that. Because the block items read
 * ModBlocks fields, initializing this class first initializes ModBlocks, so those blocks are
 * registered before their items.
 */
package com.midadex.ommoran_extraction.registry;

import com.midadex.ommoran_extraction.item.HazmatContainerItem;
import com.midadex.ommoran_extraction.item.HazmatItem;
import com.midadex.ommoran_extraction.item.SealedContainerItem;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ModItems {

    // ── Block items ───────────────────────────────────────────────────────────
    public static final BlockItem OVERWORLD_NODE     = registerBlockItem("overworld_node",     ModBlocks.OVERWORLD_NODE);
    public static final BlockItem NETHER_NODE        = registerBlockItem("nether_node",        ModBlocks.NETHER_NODE);
    public static final BlockItem END_NODE           = registerBlockItem("end_node",           ModBlocks.END_NODE);
    public static final BlockItem OVERWORLD_NODE_SHELL = registerBlockItem("overworld_node_shell", ModBlocks.OVERWORLD_NODE_SHELL);
    public static final BlockItem NETHER_NODE_SHELL     = registerBlockItem("nether_node_shell",     ModBlocks.NETHER_NODE_SHELL);
    public static final BlockItem END_NODE_SHELL        = registerBlockItem("end_node_shell",        ModBlocks.END_NODE_SHELL);
    public static final BlockItem GENERATOR                = registerBlockItem("generator",                ModBlocks.GENERATOR);
    public static final BlockItem TRANSFER_NODE            = registerBlockItem("transfer_node",            ModBlocks.TRANSFER_NODE);
    public static final BlockItem EXTRACTOR                = registerBlockItem("extractor",                ModBlocks.EXTRACTOR);
    public static final BlockItem EXTRACTOR_CHASSIS        = registerBlockItem("extractor_chassis",        ModBlocks.EXTRACTOR_CHASSIS);
    public static final BlockItem EXTRACTOR_CHASSIS_ALT    = registerBlockItem("extractor_chassis_alt",    ModBlocks.EXTRACTOR_CHASSIS_ALT);
    /**
     * Field names differ from the ids here: MONITOR is registered as network_monitor and LOCKER as
     * resource_locker, matching their block ids.
     */
    public static final BlockItem MONITOR                  = registerBlockItem("network_monitor",          ModBlocks.NETWORK_MONITOR);
    public static final BlockItem LOCKER                   = registerBlockItem("resource_locker",          ModBlocks.RESOURCE_LOCKER);
    public static final BlockItem OVERCLOCKER              = registerBlockItem("overclocker",              ModBlocks.OVERCLOCKER);
    public static final BlockItem INFINITE_GENERATOR       = registerBlockItem("infinite_generator",       ModBlocks.INFINITE_GENERATOR);
    public static final BlockItem COMBUSTION_GENERATOR     = registerBlockItem("combustion_generator",     ModBlocks.COMBUSTION_GENERATOR);
    public static final BlockItem MAGMA_GENERATOR          = registerBlockItem("magma_generator",          ModBlocks.MAGMA_GENERATOR);
    public static final BlockItem KILL_HARVEST_GENERATOR   = registerBlockItem("kill_harvest_generator",   ModBlocks.KILL_HARVEST_GENERATOR);

    // ── Crafting materials ────────────────────────────────────────────────────
    public static final Item MINERAL_SHARD   = register("mineral_shard",   new Item(new Item.Properties()));
    /**
     * Plain Item instances with default properties, so they have no custom behaviour and the
     * default stack size.
     */
    public static final Item DEEP_CRYSTAL    = register("deep_crystal",    new Item(new Item.Properties()));
    public static final Item THERMAL_CORE    = register("thermal_core",    new Item(new Item.Properties()));
    /**
     * The id is ignition_fragment, not the field name; resource files and recipes must use the id.
     */
    public static final Item IGNITE_FRAGMENT = register("ignition_fragment", new Item(new Item.Properties()));
    public static final Item VOID_SHARD      = register("void_shard",      new Item(new Item.Properties()));
    public static final Item CRYO_CRYSTAL    = register("cryo_crystal",    new Item(new Item.Properties()));

    // ── Hazard extractables ───────────────────────────────────────────────────
    public static final Item RAW_MINERAL_CONVERGENCE = register("raw_precious_slag",  new HazmatItem(new Item.Properties().stacksTo(1)));
    /**
     * These hazard items stack to 1, so each occupies a full slot; RAW_MINERAL_CONVERGENCE above
     * is registered as raw_precious_slag.
     */
    public static final Item RAW_THERMAL_FLUX         = register("raw_thermal_flux",  new HazmatItem(new Item.Properties().stacksTo(1)));
    public static final Item RAW_VOID_CRYSTAL         = register("raw_void_crystal",  new HazmatItem(new Item.Properties().stacksTo(1)));

    // ── Hazmat infrastructure ─────────────────────────────────────────────────
    public static final BlockItem HAZMAT_HANDLER = registerBlockItem("hazmat_handler", ModBlocks.HAZMAT_HANDLER);
    /**
     * Also limited to one per stack, while the sealed container below stacks to 16.
     */
    public static final Item HAZMAT_CONTAINER    = register("hazmat_container", new HazmatContainerItem(new Item.Properties().stacksTo(1)));

    // ── Sealed Container ──────────────────────────────────────────────────────
    public static final Item SEALED_CONTAINER = register("sealed_container", new SealedContainerItem(new Item.Properties().stacksTo(16)));

    /**
     * Empty; calling it forces every registration above to run at that moment.
     */
    public static void register() {
        // Java class loading ensures all static fields are initialized when this is called.
    }

    /**
     * Returns the item it was given after registering it, so fields can be assigned directly;
     * "void_shard" becomes ommoran_extraction:void_shard.
     */
    static Item register(String name, Item item) {
        return Registry.register(
                BuiltInRegistries.ITEM,
                ResourceLocation.fromNamespaceAndPath("ommoran_extraction", name),
                item
        );
    }

    static BlockItem registerBlockItem(String name, Block block) {
        // Block items get default properties, so they stack to the default 64 and carry no extra
        // settings.
        BlockItem item = new BlockItem(block, new Item.Properties());
        // The cast holds because register returns the same BlockItem that was passed in.
        return (BlockItem) register(name, item);
    }
}
