/*
 * Provides a helper that registers a variable-range sound event under the ommoran_extraction
 * namespace; no sounds are registered by this class's own fields.
 */
package com.midadex.ommoran_extraction.registry;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class ModSounds {

    public static void register() {}

    static SoundEvent register(String name) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("ommoran_extraction", name);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }
}
