package com.midadex.ommoran_extraction.client;

import com.midadex.ommoran_extraction.client.screen.NetworkMonitorScreen;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/**
 * Client entry point. NeoForge loads it only on the physical client, so the client-only screen is
 * wired into ClientProxy from here and common code never names it.
 */
@Mod(value = "ommoran_extraction", dist = Dist.CLIENT)
public final class OmmoranExtractionClient {

    /**
     * NeoForge passes the mod event bus here. Nothing is registered on it yet; the constructor
     * only points the client hooks at their handlers.
     */
    public OmmoranExtractionClient(IEventBus modBus) {
        ClientProxy.openNetworkMonitorScreen =
                pos -> Minecraft.getInstance().setScreen(new NetworkMonitorScreen(pos));
    }
}
