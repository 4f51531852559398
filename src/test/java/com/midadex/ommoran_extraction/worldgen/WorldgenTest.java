/*
 * Places each of the mod's world-generation features into a block of stone and checks the blocks
 * it leaves, then checks the data files that wire those features into world generation.
 * placeInStone builds the level and runs a feature with a fixed seed, so each test sees the same
 * layout on every run. assertSphere and cube supply the geometry checks. The data test reads the
 * JSON under the host's data folder through list and read.
 */
package com.midadex.ommoran_extraction.worldgen;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.midadex.ommoran_extraction.Worlds;
import com.midadex.ommoran_extraction.block.entity.ExtractionNodeBlockEntity;
import com.midadex.ommoran_extraction.registry.ModBlocks;
import com.midadex.ommoran_extraction.registry.ModFeatures;
import example.ExampleHost;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;
import org.junit.jupiter.api.Test;

/** The world-generation features placed into a stand-in level, and the data that places them. */
class WorldgenTest {
    /**
     * The stone fill spans y 20 to 40 around this point, so a feature has solid rock on every
     * side.
     */
    private static final BlockPos ORIGIN = new BlockPos(0, 30, 0);

    /** Fills a cube of stone around the origin, then places the feature there. */
    private static ServerLevel placeInStone(Feature<NoneFeatureConfiguration> feature, long seed) {
        ServerLevel level = Worlds.start().level();
        // Any cell still reading STONE afterwards was left alone by the feature, which is how the
        // palette test tells carved cells from untouched ones.
        for (BlockPos p : cube(ORIGIN, 10, -10, 10)) Worlds.place(level, p, Blocks.STONE);
        // place must report success. RandomSource.create with a fixed seed makes the layout the
        // same on every run.
        assertTrue(feature.place(new FeaturePlaceContext<>(level, RandomSource.create(seed), ORIGIN, NoneFeatureConfiguration.INSTANCE)));
        return level;
    }

    /** Checks the node at the centre and a shell (or one of the blocks placed later) at every cell 1 to 4 away, squared. */
    private static void assertSphere(ServerLevel level, BlockPos centre, Block node, Block shell, Set<Block> later) {
        assertTrue(level.getBlockState(centre).is(node));
        // The 5x5x5 cube holds every cell within squared distance 4. The centre, at d 0, is
        // checked separately.
        for (BlockPos p : cube(centre, 2, -2, 2)) {
            // Offsets are whole numbers, so the cast loses nothing: (1,0,0) gives 1, (1,1,1) gives
            // 3, (2,0,0) gives 4, and (2,1,0) gives 5, which is outside the shell.
            int d = (int) p.distSqr(centre);
            Block b = level.getBlockState(p).getBlock();
            if (d >= 1 && d <= 4) assertTrue(b == shell || later.contains(b), "shell at " + p);
        }
    }

    /**
     * Each row holds the feature, its node and shell blocks, the name expected in the node's
     * message, and the only blocks allowed outside the sphere.
     */
    static Stream<Arguments> formations() {
        return Stream.of(
                Arguments.of(ModFeatures.OVERWORLD_NODE_FORMATION, ModBlocks.OVERWORLD_NODE, ModBlocks.OVERWORLD_NODE_SHELL, "Overworld",
                        Set.of(Blocks.CALCITE, Blocks.DRIPSTONE_BLOCK, Blocks.TUFF, Blocks.AMETHYST_BLOCK)),
                Arguments.of(ModFeatures.NETHER_NODE_FORMATION, ModBlocks.NETHER_NODE, ModBlocks.NETHER_NODE_SHELL, "Nether",
                        Set.of(Blocks.BLACKSTONE, Blocks.BASALT, Blocks.NETHERRACK, Blocks.CRYING_OBSIDIAN, Blocks.GILDED_BLACKSTONE)),
                Arguments.of(ModFeatures.END_NODE_FORMATION, ModBlocks.END_NODE, ModBlocks.END_NODE_SHELL, "End",
                        Set.of(Blocks.END_STONE, Blocks.END_STONE_BRICKS, Blocks.PURPUR_BLOCK, Blocks.OBSIDIAN, Blocks.CRYING_OBSIDIAN, Blocks.PURPUR_PILLAR)));
    }

    @ParameterizedTest
    @MethodSource("formations")
    void formationPlacesNodeShellsHollowAndItsDimensionsLayers(Feature<NoneFeatureConfiguration> feature, Block node, Block shell,
                                                              String school, Set<Block> palette) {
        ServerLevel level = placeInStone(feature, 7L);
        assertSphere(level, ORIGIN, node, shell, Set.of());
        Set<Block> seen = new HashSet<>();
        // Cells with squared distance over 4 must be air, stone or palette blocks. A shell block
        // beyond that radius would fail the last assert, because no palette contains the shell.
        for (BlockPos p : cube(ORIGIN, 8, -8, 8)) {
            if (p.distSqr(ORIGIN) > 4) seen.add(level.getBlockState(p).getBlock());
        }
        assertTrue(seen.contains(Blocks.AIR), "a carved hollow");
        // Air is the hollow and stone is the untouched fill. What remains must be the formation's
        // own layers.
        seen.removeAll(Set.of(Blocks.AIR, Blocks.STONE));
        assertFalse(seen.isEmpty(), "a band and outer layer");
        assertTrue(palette.containsAll(seen), "only " + palette + " but " + seen);
    }

    @ParameterizedTest
    @MethodSource("formations")
    void placedFormationIsAWorkingNodeFoundFromItsShell(Feature<NoneFeatureConfiguration> feature, Block node, Block shell,
                                                        String school, Set<Block> palette) {
        ServerLevel level = placeInStone(feature, 11L);
        assertInstanceOf(ExtractionNodeBlockEntity.class, level.getBlockEntity(ORIGIN));
        // This relies on the level already holding a player; on an empty list, get throws.
        var player = level.players().get(0);
        // (1,1,0) is at squared distance 2, a shell cell, so the node must be reachable from its
        // shell and not only from its centre. For the Overworld row, the message expected is
        // "Overworld Node: Pristine".
        Worlds.use(level, player, ORIGIN.offset(1, 1, 0));
        assertEquals(school + " Node: Pristine", Worlds.lastMessage(player));
    }

    @Test
    void geodeCarvesAnOpenBowlWithASphereBelowTheOriginAndSpires() {
        ServerLevel level = placeInStone(ModFeatures.SURFACE_GEODE, 3L);
        // The spires are set after the sphere and only keep off its centre column, so they may stand in its shells.
        assertSphere(level, ORIGIN.below(), ModBlocks.OVERWORLD_NODE, ModBlocks.OVERWORLD_NODE_SHELL,
                Set.of(Blocks.AMETHYST_BLOCK, Blocks.AMETHYST_CLUSTER, Blocks.LARGE_AMETHYST_BUD));
        // For the geode, the node and its block entity sit one below the origin, at y 29.
        assertInstanceOf(ExtractionNodeBlockEntity.class, level.getBlockEntity(ORIGIN.below()));
        assertTrue(level.getBlockState(ORIGIN.offset(3, 0, 0)).isAir(), "the bowl is open at the origin's layer");
        // A single cell two above the origin, at y 32, must still be stone.
        assertTrue(level.getBlockState(ORIGIN.above(2)).is(Blocks.STONE), "nothing above the origin's layer");
        int tips = 0;
        // Spires are searched from y 26 to 32 within 4 blocks horizontally.
        for (BlockPos p : cube(ORIGIN, 4, -4, 2)) {
            BlockState s = level.getBlockState(p);
            // A tip counts only if it is a cluster or large bud facing up and standing on an
            // amethyst block.
            if ((s.is(Blocks.AMETHYST_CLUSTER) || s.is(Blocks.LARGE_AMETHYST_BUD))
                    && s.getValue(BlockStateProperties.FACING) == Direction.UP
                    && level.getBlockState(p.below()).is(Blocks.AMETHYST_BLOCK)) tips++;
        }
        assertTrue(tips > 0, "amethyst spires with upward tips");
    }

    @Test
    void dataNamesOnlyRegisteredFeaturesAndPlacesEveryWorldgenKey() throws IOException {
        ExampleHost.boot();
        Path root = ExampleHost.dataFolder().resolve("ommoran_extraction");
        Path configured = root.resolve("worldgen/configured_feature"), placed = root.resolve("worldgen/placed_feature");
        // Each configured feature's "type" id must already be a key in the feature registry.
        for (Path f : list(configured))
            assertTrue(BuiltInRegistries.FEATURE.containsKey(ResourceLocation.parse(read(f).get("type").getAsString())), f.toString());
        for (Path f : list(placed)) {
            JsonObject json = read(f);
            // Only the path of the id is matched, so "ommoran_extraction:x" must have
            // configured_feature/x.json. The namespace is not compared.
            assertTrue(Files.exists(configured.resolve(ResourceLocation.parse(json.get("feature").getAsString()).getPath() + ".json")), f.toString());
            // The placement list is searched as JSON text. A rarity filter plus either a
            // height_range or a heightmap entry anywhere in it passes.
            String types = json.get("placement").toString();
            assertTrue(types.contains("minecraft:rarity_filter") && (types.contains("height_range") || types.contains("heightmap")), f.toString());
        }
        // Each biome modifier's "features" is read as one id and must have a placed-feature file.
        for (Path f : list(root.resolve("neoforge/biome_modifier")))
            assertTrue(Files.exists(placed.resolve(ResourceLocation.parse(read(f).get("features").getAsString()).getPath() + ".json")), f.toString());
        // Each of the four worldgen keys must have a placed-feature file named after its path.
        for (var key : List.of(ModWorldgen.OVERWORLD_NODE, ModWorldgen.NETHER_NODE, ModWorldgen.END_NODE, ModWorldgen.SURFACE_GEODE))
            assertTrue(Files.exists(placed.resolve(key.location().getPath() + ".json")), key.toString());
    }

    /** The cells within r of c horizontally and from dy0 to dy1 vertically. */
    private static List<BlockPos> cube(BlockPos c, int r, int dy0, int dy1) {
        List<BlockPos> out = new ArrayList<>();
        // Cells come in x, then y, then z order. There are (2r+1)² × (dy1−dy0+1) of them, which is
        // 125 for r 2 over −2 to 2.
        for (int x = -r; x <= r; x++) for (int y = dy0; y <= dy1; y++) for (int z = -r; z <= r; z++) out.add(c.offset(x, y, z));
        return out;
    }

    private static List<Path> list(Path dir) throws IOException {
        // Only the folder's direct entries are listed. toList collects them before the stream, and
        // so the directory handle, is closed.
        try (Stream<Path> s = Files.list(dir)) { return s.toList(); }
    }

    private static JsonObject read(Path f) throws IOException {
        // A file whose top level is not a JSON object makes getAsJsonObject throw.
        return JsonParser.parseString(Files.readString(f)).getAsJsonObject();
    }
}
