/*
 * Builds the registry keys for four placed features, all in the ommoran_extraction namespace,
 * through one private helper. The keys only name entries in the placed-feature registry. Creating
 * a key neither builds nor registers a feature.
 */
package com.midadex.ommoran_extraction.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class ModWorldgen {

    public static final ResourceKey<PlacedFeature> OVERWORLD_NODE =
            key("overworld_node");

    public static final ResourceKey<PlacedFeature> NETHER_NODE =
            key("nether_node");

    public static final ResourceKey<PlacedFeature> END_NODE =
            key("end_node");

    public static final ResourceKey<PlacedFeature> SURFACE_GEODE =
            key("surface_geode");

    /**
     * Pairs the placed-feature registry with an id such as ommoran_extraction:nether_node. The
     * static fields above call it while the class initialises.
     */
    private static ResourceKey<PlacedFeature> key(String name) {

        return ResourceKey.create(
                Registries.PLACED_FEATURE,
                ResourceLocation.fromNamespaceAndPath("ommoran_extraction", name)
        );
    }
}
