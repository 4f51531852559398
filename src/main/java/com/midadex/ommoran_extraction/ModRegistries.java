package com.midadex.ommoran_extraction;

import com.midadex.ommoran_extraction.block.entity.KillHarvestGeneratorBlockEntity;
import com.midadex.ommoran_extraction.extraction.DeferredParticleTask;
import com.midadex.ommoran_extraction.item.HazmatItem;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;
import com.midadex.ommoran_extraction.registry.ModBlocks;
import com.midadex.ommoran_extraction.registry.ModCreativeTabs;
import com.midadex.ommoran_extraction.registry.ModFeatures;
import com.midadex.ommoran_extraction.registry.ModItems;
import com.midadex.ommoran_extraction.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Registrations and shared event helpers. The loader's event handlers bridge
 * their own event system to these entry points.
 */
public class ModRegistries {

    // ── Registration ──────────────────────────────────────────────────────────

    public static void registerCommon() {
        // Runs in a fixed order: blocks are registered before block entities are resolved, and
        // items before creative tabs.
        ModSounds.register();
        ModBlocks.register();
        ModBlockEntities.resolve();
        ModItems.register();
        ModCreativeTabs.register();
        ModFeatures.register();
    }

    // ── Event handlers (called by each loader's event bridge) ─────────────────

    /**
     * Forwards server ticks to the deferred particle tasks.
     * Called once per tick from the loader's server-tick event.
     */
    public static void onServerTick(MinecraftServer server) {
        DeferredParticleTask.onServerTick(server);
    }

    /**
     * Ticks hazmat items in the given level.
     * Each loader calls this from its level-tick event with the server-side level.
     */
    public static void onLevelTick(ServerLevel level) {
        HazmatItem.tickWorldHazmats(level);
    }

    /**
     * Checks whether a newly-dead entity is within range of any loaded Kill-Harvest Generator
     * and, if so, notifies that generator.
     */
    public static void onEntityDeath(LivingEntity entity,
                                     DamageSource damageSource) {
        // 12-block radius, squared
        double rSq = KillHarvestGeneratorBlockEntity.HARVEST_RADIUS * KillHarvestGeneratorBlockEntity.HARVEST_RADIUS;
        // Generators that are removed or sit in a different level than the dead entity are
        // skipped. Every other loaded generator is tested.
        for (KillHarvestGeneratorBlockEntity gen : KillHarvestGeneratorBlockEntity.LOADED) {
            if (gen.isRemoved() || gen.getLevel() != entity.level()) continue;
            BlockPos gp = gen.getBlockPos();
            // Distance is measured from the generator's block center to the entity's position. For
            // a generator at (0,64,0) and an entity at (10.5,64.5,6.5): dx=-10, dy=0, dz=-6,
            // giving 136 ≤ 144, so that generator is notified.
            double dx = gp.getX() + 0.5 - entity.getX();
            double dy = gp.getY() + 0.5 - entity.getY();
            double dz = gp.getZ() + 0.5 - entity.getZ();
            // The bound is inclusive, so exactly 12 blocks still counts. Every generator in range
            // is notified, not only the nearest one.
            if (dx * dx + dy * dy + dz * dz <= rSq) {
                gen.onNearbyKill(entity);
            }
        }
    }
}
