package com.midadex.ommoran_extraction.client;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;

/**
 * Client-only hooks. Defaults to a no-op until a client-side handler is assigned.
 */
public final class ClientProxy {

    private ClientProxy() {}

    /**
     * Public and mutable so a client handler can be assigned; until then calls do nothing.
     */
    public static Consumer<BlockPos> openNetworkMonitorScreen = pos -> {};
}
