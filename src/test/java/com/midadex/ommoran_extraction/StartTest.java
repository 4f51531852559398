/*
 * Boots the mod the way the game does and checks what that leaves behind. It counts the entries
 * each registry holds under the mod's namespace, checks that every block entity type field is
 * filled, and runs every block's light function. A second test checks that the JSON config is
 * written with defaults, read back and restored. A third checks which items the creative tab shows
 * with rpgMode off and on. The config lives in shared static state, so each test that changes it
 * puts the defaults back in a finally block.
 */
package com.midadex.ommoran_extraction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midadex.ommoran_extraction.registry.ModBlockEntities;
import com.midadex.ommoran_extraction.registry.ModCreativeTabs;
import com.midadex.ommoran_extraction.registry.ModItems;

import example.ExampleHost;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod starts as the game starts it: registries, block entity types, config and the tab. */
class StartTest {

    /**
     * Keeps only ids in the mod's namespace, so vanilla entries never change the counts below.
     */
    private static List<ResourceLocation> modIds(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("ommoran_extraction")).toList();
    }

    @Test
    void bootRegistersEverythingAndEveryLightFunctionRuns() throws IllegalAccessException {
        ExampleHost.boot();
        // These counts are exact, so registering or removing any block, item, block entity type or
        // feature means updating the matching number.
        assertEquals(20, modIds(BuiltInRegistries.BLOCK).size());
        assertEquals(30, modIds(BuiltInRegistries.ITEM).size());
        assertEquals(11, modIds(BuiltInRegistries.BLOCK_ENTITY_TYPE).size());
        assertEquals(List.of(ResourceLocation.fromNamespaceAndPath("ommoran_extraction", "main")),
                modIds(BuiltInRegistries.CREATIVE_MODE_TAB));
        assertEquals(4, modIds(BuiltInRegistries.FEATURE).size());
        // Reads each public field as a static field; a null here means boot never assigned that
        // block entity type.
        for (Field f : ModBlockEntities.class.getFields()) assertNotNull(f.get(null), f.getName());
        // The light lambdas read properties that each block's state definition must hold.
        for (ResourceLocation id : modIds(BuiltInRegistries.BLOCK)) {
            Block block = BuiltInRegistries.BLOCK.get(id);
            // The light value is thrown away. The loop fails only if the call throws for some
            // block.
            block.defaultBlockState().getLightEmission();
        }
    }

    @Test
    void configIsReadBackAndAMissingFileGetsTheDefaults(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("ommoran_extraction.json");
        try {
            // The directory starts empty, so this first load has to create the file and fill it
            // with the defaults.
            ModConfig.load(dir);
            assertTrue(Files.exists(file));
            assertEquals(new ModConfig().waveIntervalTicks, ModConfig.get().waveIntervalTicks);
            assertTrue(Files.readString(file).contains("\"transferNodeMaxRange\": 16"));

            // The file holds just three keys. Only those three are checked after the reload.
            Files.writeString(file, "{\"rpgMode\": true, \"nodeRespawnMode\": \"FINITE\", \"waveMobsBase\": 2}");
            ModConfig.load(dir);
            assertTrue(ModConfig.get().rpgMode);
            assertEquals(ModConfig.NodeRespawnMode.FINITE, ModConfig.get().nodeRespawnMode);
            assertEquals(2, ModConfig.get().waveMobsBase);
        } finally {
            // Deleting the file and loading again leaves defaults in the shared config for the
            // tests that run later.
            Files.deleteIfExists(file);
            ModConfig.load(dir);
        }
    }

    @Test
    void creativeTabListsEveryItemAndHidesTheMachinesInRpgMode() {
        ExampleHost.boot();
        // Clears any rpgMode or other setting left over from an earlier test before the tab is
        // built.
        Worlds.resetConfig();
        CreativeModeTab tab = ModCreativeTabs.MAIN;
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        Set<Item> normal = items(tab);
        Set<Item> all = modIds(BuiltInRegistries.ITEM).stream().map(BuiltInRegistries.ITEM::get).collect(Collectors.toSet());
        // With rpgMode off, the tab shows exactly the mod's registered items: none missing and
        // none extra.
        assertEquals(all, normal);
        assertEquals(ModItems.EXTRACTOR, tab.getIconItem().getItem());
        try {
            // This changes the shared config in place. The tab only shows the change once
            // buildContents runs again below.
            ModConfig.get().rpgMode = true;
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
            Set<Item> rpg = items(tab);
            assertEquals(ModItems.OVERWORLD_NODE, tab.getIconItem().getItem());
            for (Item hidden : List.of(ModItems.GENERATOR, ModItems.EXTRACTOR, ModItems.LOCKER, ModItems.MONITOR,
                    ModItems.HAZMAT_HANDLER, ModItems.HAZMAT_CONTAINER, ModItems.INFINITE_GENERATOR)) {
                assertFalse(rpg.contains(hidden), hidden.toString());
            }
            // Nodes, raw materials and containers stay listed in rpgMode; only the seven machines
            // above are hidden.
            assertTrue(rpg.containsAll(List.of(ModItems.END_NODE_SHELL, ModItems.RAW_VOID_CRYSTAL, ModItems.SEALED_CONTAINER)));
        } finally {
            Worlds.resetConfig();
        }
    }

    private static Set<Item> items(CreativeModeTab tab) {
        return tab.getDisplayItems().stream().map(ItemStack::getItem).collect(Collectors.toSet());
    }
}
