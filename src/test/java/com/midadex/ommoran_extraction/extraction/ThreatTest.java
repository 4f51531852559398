/*
 * Exercises the threat logic: direct ThreatSystem.spawnWave calls in chosen biomes, RPG-mode
 * extraction runs whose timers raise waves, anti-cheese vexes, the ground-rise spawn animation and
 * the creeper FrustrationGoal. ModConfig.get() returns one shared configuration, so each test
 * writes the values it needs before starting its world, and @BeforeEach boots the host and resets
 * them. ThreatSystem.waveCreepers is static and is filled directly through the class. Most
 * assertions read mobs from the server level, and particles or sounds from the client level.
 */
package com.midadex.ommoran_extraction.extraction;

import static org.junit.jupiter.api.Assertions.*;

import com.midadex.ommoran_extraction.ModConfig;
import com.midadex.ommoran_extraction.Worlds;
import com.midadex.ommoran_extraction.registry.ModBlocks;
import example.ExampleHost;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Threat waves, their charge, spawn animations, anti-cheese and the creeper frustration goal. */
class ThreatTest {
    /**
     * Shared node position at z=3, three blocks off the origin.
     */
    private static final BlockPos NODE = new BlockPos(0, 64, 3);

    @BeforeEach
    void defaults() {
        ExampleHost.boot();
        // Reset runs before every test because tests write to the shared ModConfig instance.
        Worlds.resetConfig();
    }

    private static List<Mob> mobs(Level level) {
        // Only Mob instances are kept, so players and item entities are left out.
        return level.getAllEntities().stream().filter(e -> e instanceof Mob).map(e -> (Mob) e).toList();
    }

    private static Set<String> types(List<Mob> mobs) {
        // Maps each mob to the path of its entity type key, such as zombie, and collapses the
        // result into an unmodifiable set.
        return Set.copyOf(mobs.stream().map(m -> BuiltInRegistries.ENTITY_TYPE.getKey(m.getType()).getPath()).toList());
    }

    /** An RPG extraction started on an overworld node by a right-click. */
    private static ExampleHost.World rpgRun() {
        // RPG mode is set before the world starts and before the right-click that begins
        // extraction on the node.
        ModConfig.get().rpgMode = true;
        ExampleHost.World w = ExampleHost.start(ExampleHost.PLAINS);
        Worlds.place(w.level(), NODE, ModBlocks.OVERWORLD_NODE);
        Worlds.use(w.level(), w.player(), NODE);
        return w;
    }

    @Test
    void netherWaveSpawnsNetherPoolBehindThePlayerUntilTheCap() {
        // A nether-wastes key carrying the nether tag selects the nether mob pool.
        ExampleHost.World w = ExampleHost.start(new Holder.Reference<>(Biomes.NETHER_WASTES, new Biome(2.0f), Set.of(BiomeTags.IS_NETHER)));
        // Lays a stone ring at y=63 over horizontal squared distances 1444..5041 (38² to 71²) from
        // the origin, so spawns can find ground only there. For example, (40, 0) gives 1600 and is
        // inside the ring.
        for (int x = -71; x <= 71; x++) for (int z = -71; z <= 71; z++) {
            int d = x * x + z * z;
            if (d >= 38 * 38 && d <= 71 * 71) w.level().setBlock(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState(), 2);
        }
        // A zombie already standing about 40 blocks from the node fills a cap of 1, so this first
        // wave must add nothing.
        Mob near = EntityType.ZOMBIE.create(w.level());
        near.moveTo(40.5, 64, 3.5, 0, 0);
        w.level().addFreshEntity(near);
        ModConfig.get().maxAmbientMobs = 1;
        ThreatSystem.spawnWave(w.level(), NODE, DimensionSchool.THERMAL, 0);
        assertEquals(List.of(near), mobs(w.level()));
        near.discard();

        // With room for 40 mobs and a base of 10, the wave size must land in 5..15.
        ModConfig.get().maxAmbientMobs = 40;
        ModConfig.get().waveMobsBase = 10;
        ThreatSystem.spawnWave(w.level(), NODE, DimensionSchool.THERMAL, 0);
        List<Mob> wave = mobs(w.level());
        assertTrue(wave.size() >= 5 && wave.size() <= 15, "count " + wave.size());
        assertTrue(Set.of("zombified_piglin", "magma_cube").containsAll(types(wave)), types(wave).toString());
        // Mobs with z < 0 are on the opposite side of the origin from the node at z=3, and more
        // than half must be there.
        long behind = wave.stream().filter(m -> m.getZ() < 0).count();
        for (Mob m : wave) {
            // Distance is measured from the block centre (0.5, 0.5) and must stay strictly between
            // 38 and 72, matching the ring.
            double d = Math.hypot(m.getX() - 0.5, m.getZ() - 0.5);
            assertTrue(d > 38 && d < 72, "distance " + d);
        }
        assertTrue(behind * 2 > wave.size(), "behind " + behind + " of " + wave.size());
    }

    @Test
    void groundRiseMobClimbsAboveTheExtractorThenGetsItsAiBack() {
        ExampleHost.World w = ExampleHost.start(ExampleHost.PLAINS);
        ThreatSystem.spawnWave(w.level(), NODE, DimensionSchool.MINERAL, 0);
        Mob mob = mobs(w.level()).get(0);
        assertTrue(SpawnAnimationHandler.isGroundRise(mob.getType()));
        // The mob starts level with the node. It is 0.25 higher after 1 tick and 2 higher after 9
        // ticks in total, at which point AI, gravity and vulnerability are back.
        assertEquals(NODE.getY(), mob.getY());
        w.tick(1);
        assertEquals(NODE.getY() + 0.25, mob.getY());
        // While rising, the mob has no AI, no gravity and cannot be hurt.
        assertTrue(mob.isNoAi() && mob.isNoGravity() && mob.isInvulnerable());
        w.tick(8);
        assertEquals(NODE.getY() + 2, mob.getY());
        assertFalse(mob.isNoAi() || mob.isNoGravity() || mob.isInvulnerable());
    }

    @Test
    void swampKeyOutranksJungleTagAndHeat() {
        // A swamp key combined with a jungle tag and Biome(2.0f); only zombie and slime may
        // appear, so the key decides the pool.
        ExampleHost.World w = ExampleHost.start(new Holder.Reference<>(Biomes.SWAMP, new Biome(2.0f), Set.of(BiomeTags.IS_JUNGLE)));
        ThreatSystem.spawnWave(w.level(), NODE, DimensionSchool.MINERAL, 0);
        assertTrue(Set.of("zombie", "slime").containsAll(types(mobs(w.level()))), types(mobs(w.level())).toString());
    }

    @Test
    void waveChargeDrawsOnTheClientThenSpawnsIgnitesAndRetargets() {
        // A 20-tick wave interval is set before rpgRun so the run picks it up.
        ModConfig.get().waveIntervalTicks = 20;
        ExampleHost.World w = rpgRun();
        // A creeper already targeting the player and a zombie with no target are placed near the
        // node before any wave.
        Creeper creeper = EntityType.CREEPER.create(w.level());
        creeper.moveTo(5.5, 64, 3.5, 0, 0);
        creeper.setTarget(w.player());
        w.level().addFreshEntity(creeper);
        Mob idle = EntityType.ZOMBIE.create(w.level());
        idle.moveTo(-4.5, 64, 3.5, 0, 0);
        w.level().addFreshEntity(idle);

        // At tick 20 the charge has begun: spark particles appear on the client, but the idle
        // zombie is not retargeted yet.
        w.tick(20);
        long sparks = w.client().particles.stream().filter(p -> p.particle() == ParticleTypes.ELECTRIC_SPARK).count();
        assertTrue(sparks > 0);
        assertNull(idle.getTarget());
        // At tick 79 only the two placed mobs exist, one charge sound has played, the idle zombie
        // now targets the player, and the creeper is not yet ignited.
        w.tick(59);
        assertEquals(2, mobs(w.level()).size());
        assertEquals(1, w.client().sounds.stream().filter(s -> s.sound() == SoundEvents.RESPAWN_ANCHOR_CHARGE).count());
        assertSame(w.player(), idle.getTarget());
        assertFalse(creeper.isIgnited());

        // Tick 80 releases the wave: 1 to 11 new mobs appear beyond the two placed ones, and the
        // targeting creeper ignites.
        w.tick(1);
        int spawned = mobs(w.level()).size() - 2;
        assertTrue(spawned >= 1 && spawned <= 11, "spawned " + spawned);
        assertTrue(creeper.isIgnited());
        // The spark count taken after the spawn must not grow over the next 5 ticks, so the charge
        // effect stops once the wave is out.
        long after = w.client().particles.stream().filter(p -> p.particle() == ParticleTypes.ELECTRIC_SPARK).count();
        w.tick(5);
        assertEquals(after, w.client().particles.stream().filter(p -> p.particle() == ParticleTypes.ELECTRIC_SPARK).count());
    }

    @Test
    void depthWaveFiresEachTimeDepthPassesTheInterval() {
        // With a depth interval of 1, no mob exists through tick 99, the first wave appears at
        // tick 100, and more mobs exist by tick 200.
        ModConfig.get().waveDepthInterval = 1;
        ExampleHost.World w = rpgRun();
        w.tick(99);
        assertTrue(mobs(w.level()).isEmpty());
        w.tick(1);
        int first = mobs(w.level()).size();
        assertTrue(first > 0);
        w.tick(100);
        assertTrue(mobs(w.level()).size() > first);
    }

    @Test
    void antiCheeseVexesComeAfterTheGraceOnlyForPlayersInRange() {
        // A 20-tick anti-cheese interval. A second player at z=20.5, 17 blocks past the node, is
        // the out-of-range case.
        ModConfig.get().antiCheeseIntervalTicks = 20;
        ExampleHost.World w = rpgRun();
        ServerPlayer far = new ServerPlayer(w.server(), w.level());
        far.moveTo(0.5, 64, 20.5, 0, 0);
        w.server().getPlayerList().placeNewPlayer(far);

        w.tick(20);
        // At tick 20 the warning sound plays at the main player's z of 0.5 and not at the far
        // player's 20.5.
        assertTrue(w.level().sounds.stream().anyMatch(s -> s.sound() == SoundEvents.SCULK_CLICKING && s.z() == 0.5));
        assertTrue(w.level().sounds.stream().noneMatch(s -> s.sound() == SoundEvents.SCULK_CLICKING && s.z() == 20.5));
        w.tick(59);
        // By tick 79 large smoke shows but no vex exists yet. By tick 84 there are exactly three
        // vexes, each targeting the main player from within 9 blocks.
        assertTrue(w.level().particles.stream().anyMatch(p -> p.particle() == ParticleTypes.LARGE_SMOKE));
        assertTrue(mobs(w.level()).isEmpty());
        w.tick(5);
        List<Mob> vexes = mobs(w.level());
        assertEquals(3, vexes.size());
        for (Mob v : vexes) {
            assertSame(EntityType.VEX, v.getType());
            assertSame(w.player(), v.getTarget());
            assertTrue(v.distanceTo(w.player()) < 9);
        }
    }

    @Test
    void frustrationIgnitesABlockedWaveCreeperOnly() {
        ExampleHost.World w = ExampleHost.start(ExampleHost.PLAINS);
        Creeper creeper = EntityType.CREEPER.create(w.level());
        creeper.moveTo(10.5, 64, 0.5, 0, 0);
        creeper.setTarget(w.player());
        w.level().addFreshEntity(creeper);
        // A creeper missing from ThreatSystem.waveCreepers cannot use the goal, even though it has
        // a target.
        FrustrationGoal unlisted = new FrustrationGoal(creeper);
        assertFalse(unlisted.canUse());

        // Once its UUID is listed, a fresh goal can be used.
        ThreatSystem.waveCreepers.add(creeper.getUUID());
        FrustrationGoal goal = new FrustrationGoal(creeper);
        assertTrue(goal.canUse());
        int ticks = 0;
        // Ticks the goal directly with a cap of 100, and the creeper must ignite on exactly the
        // 17th tick.
        while (!creeper.isIgnited() && ticks < 100) { goal.tick(); ticks++; }
        assertEquals(17, ticks);
    }
}
