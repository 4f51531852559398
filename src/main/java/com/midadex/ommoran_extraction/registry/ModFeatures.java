/*
 * Registers four world-generation features, each taking NoneFeatureConfiguration, in the game's
 * feature registry under the ommoran_extraction namespace when the class is first initialized.
 */
package com.midadex.ommoran_extraction.registry;

import com.midadex.ommoran_extraction.worldgen.feature.EndNodeFormationFeature;
import com.midadex.ommoran_extraction.worldgen.feature.NetherNodeFormationFeature;
import com.midadex.ommoran_extraction.worldgen.feature.OverworldNodeFormationFeature;
import com.midadex.ommoran_extraction.worldgen.feature.SurfaceGeodeFeature;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class ModFeatures {

    public static final Feature<NoneFeatureConfiguration> OVERWORLD_NODE_FORMATION =
            register("overworld_node_formation", new OverworldNodeFormationFeature());

    public static final Feature<NoneFeatureConfiguration> NETHER_NODE_FORMATION =
            register("nether_node_formation", new NetherNodeFormationFeature());

    public static final Feature<NoneFeatureConfiguration> END_NODE_FORMATION =
            register("end_node_formation", new EndNodeFormationFeature());

    public static final Feature<NoneFeatureConfiguration> SURFACE_GEODE =
            register("surface_geode", new SurfaceGeodeFeature());

    /**
     * Empty; calling it forces the field initializers above to run, registering all four features.
     */
    public static void register() {
        // Java class loading ensures the static fields are initialized when this is called.
    }

    /**
     * The type parameter F lets each field keep its concrete Feature type without a cast, since
     * Registry.register returns the same object it was passed; for example "surface_geode" becomes
     * ommoran_extraction:surface_geode.
     */
    private static <F extends Feature<?>> F register(String name, F feature) {
        return Registry.register(
                BuiltInRegistries.FEATURE,
                ResourceLocation.fromNamespaceAndPath("ommoran_extraction", name),
                feature
        );
    }
}
