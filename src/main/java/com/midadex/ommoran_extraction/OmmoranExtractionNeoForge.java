/*
 * Connects the mod to NeoForge. The constructor runs once when the loader builds the mod instance.
 * It loads the config, then hooks sound, block, item, creative-tab and feature registration onto
 * the mod bus. It then forwards three NeoForge game events, unchanged, to the shared ModRegistries
 * entry points: server ticks, server-level ticks and living deaths. Each data-pack reload also
 * gets a listener, and the cast to ResourceManagerReloadListener gives
 * ExtractionDataLoader::reload the single resource-manager callback shape.
 */
package com.midadex.ommoran_extraction;

import com.midadex.ommoran_extraction.extraction.ExtractionDataLoader;
import com.midadex.ommoran_extraction.registry.ModBlocks;
import com.midadex.ommoran_extraction.registry.ModCreativeTabs;
import com.midadex.ommoran_extraction.registry.ModFeatures;
import com.midadex.ommoran_extraction.registry.ModItems;
import com.midadex.ommoran_extraction.registry.ModSounds;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

@Mod("ommoran_extraction")
public final class OmmoranExtractionNeoForge {

    /**
     * NeoForge passes the mod bus into this constructor. Registration listeners go on that bus,
     * while gameplay events go on NeoForge.EVENT_BUS.
     */
    public OmmoranExtractionNeoForge(IEventBus modBus) {
        // Load config from the game's config directory before registration.
        ModConfig.load(FMLPaths.GAMEDIR.get().resolve("config"));

        // Registration (deferred-style via RegisterEvent on each registry)
        modBus.addListener(RegisterEvent.class, this::onRegister);
        ModBlockEntitiesNF.register(modBus);

        // ── NeoForge event bus ────────────────────────────────────────────
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class,
                e -> ModRegistries.onServerTick(e.getServer()));

        NeoForge.EVENT_BUS.addListener(LevelTickEvent.Post.class, e -> {
            // LevelTickEvent also fires for client levels. The pattern match passes on only server
            // levels, which onLevelTick needs for its ServerLevel parameter.
            if (e.getLevel() instanceof ServerLevel serverLevel) {
                ModRegistries.onLevelTick(serverLevel);
            }
        });

        // Bridge NeoForge LivingDeathEvent to the shared onEntityDeath entry point
        // so Kill-Harvest Generators get notified on entity death.
        NeoForge.EVENT_BUS.addListener(LivingDeathEvent.class,
                e -> ModRegistries.onEntityDeath(e.getEntity(), e.getSource()));

        // ── Extraction data reload listener ───────────────────────────────
        NeoForge.EVENT_BUS.addListener(AddReloadListenerEvent.class,
                e -> e.addListener((ResourceManagerReloadListener)
                        ExtractionDataLoader::reload));
    }

    /**
     * RegisterEvent fires once per registry, and each register call runs its callback only when
     * the event is for the matching key. For example, ModBlocks.register runs during the BLOCK
     * pass and ModItems.register during the ITEM pass.
     */
    private void onRegister(RegisterEvent event) {
        event.register(Registries.SOUND_EVENT, reg -> ModSounds.register());
        event.register(Registries.BLOCK, reg -> ModBlocks.register());
        event.register(Registries.ITEM, reg -> ModItems.register());
        event.register(Registries.CREATIVE_MODE_TAB, reg -> ModCreativeTabs.register());
        event.register(Registries.FEATURE, reg -> ModFeatures.register());
    }
}
