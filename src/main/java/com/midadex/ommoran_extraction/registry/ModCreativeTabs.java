/*
 * Registers the mod's single creative tab and fills it, hiding most machines when the config's
 * rpgMode flag is on. The tab is built in a static initializer, but its icon and contents are
 * lambdas, so ModConfig and ModItems are read only when the game asks for them, not at
 * registration. populateTab decides the order in which entries appear.
 */
package com.midadex.ommoran_extraction.registry;

import com.midadex.ommoran_extraction.ModConfig;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class ModCreativeTabs {

    /**
     * Placed in the top row at column 3 under the id ommoran_extraction:main. The icon supplier
     * reads rpgMode when it is invoked rather than at registration, giving the overworld node in
     * RPG mode and the extractor otherwise.
     */
    public static final CreativeModeTab MAIN = Registry.register(
            BuiltInRegistries.CREATIVE_MODE_TAB,
            ResourceLocation.fromNamespaceAndPath("ommoran_extraction", "main"),
            CreativeModeTab.builder(CreativeModeTab.Row.TOP, 3)
                    .title(Component.translatable("itemGroup.ommoran_extraction.main"))
                    .icon(() -> new ItemStack(
                            ModConfig.get().rpgMode
                                    ? ModItems.OVERWORLD_NODE
                                    : ModItems.EXTRACTOR))
                    .displayItems((params, output) -> populateTab(output))
                    .build()
    );

    public static void populateTab(CreativeModeTab.Output output) {
        // Read once per call so both hidden sections below use the same value. Entries appear in
        // the order they are accepted, so moving a line moves the item in the tab.
        boolean rpg = ModConfig.get().rpgMode;

        // Nodes (always shown)
        output.accept(ModItems.OVERWORLD_NODE);
        output.accept(ModItems.NETHER_NODE);
        output.accept(ModItems.END_NODE);

        // Node shell blocks
        output.accept(ModItems.OVERWORLD_NODE_SHELL);
        output.accept(ModItems.NETHER_NODE_SHELL);
        output.accept(ModItems.END_NODE_SHELL);

        // Hidden from the creative tab in RPG mode
        if (!rpg) {
            // Utility blocks
            output.accept(ModItems.GENERATOR);

            // Advanced generators
            output.accept(ModItems.COMBUSTION_GENERATOR);
            output.accept(ModItems.MAGMA_GENERATOR);
            output.accept(ModItems.KILL_HARVEST_GENERATOR);
            output.accept(ModItems.INFINITE_GENERATOR);

            // Transfer + extraction
            output.accept(ModItems.TRANSFER_NODE);
            output.accept(ModItems.EXTRACTOR);
            output.accept(ModItems.EXTRACTOR_CHASSIS);
            output.accept(ModItems.EXTRACTOR_CHASSIS_ALT);

            // Utility
            output.accept(ModItems.OVERCLOCKER);
            output.accept(ModItems.HAZMAT_HANDLER);
            output.accept(ModItems.LOCKER);
            output.accept(ModItems.MONITOR);
        }

        // Resources / shards — shown in both modes
        output.accept(ModItems.MINERAL_SHARD);
        output.accept(ModItems.DEEP_CRYSTAL);
        output.accept(ModItems.THERMAL_CORE);
        output.accept(ModItems.IGNITE_FRAGMENT);
        output.accept(ModItems.VOID_SHARD);
        output.accept(ModItems.CRYO_CRYSTAL);

        // Hazard items
        output.accept(ModItems.RAW_MINERAL_CONVERGENCE);
        output.accept(ModItems.RAW_THERMAL_FLUX);
        output.accept(ModItems.RAW_VOID_CRYSTAL);

        // Hazmat container — hidden in RPG mode
        if (!rpg) {
            // Kept apart from the first hidden section so the container appears after the hazard
            // items rather than among the machines.
            output.accept(ModItems.HAZMAT_CONTAINER);
        }

        // Sealed Container — always shown
        output.accept(ModItems.SEALED_CONTAINER);
    }

    /**
     * Empty; calling it only forces initialization of MAIN, registering the tab at that moment.
     */
    public static void register() {
        // Java class loading ensures the static field is initialized when this is called.
    }
}
