/*
 * Drives a started example world by placing nodes, starting extraction and ticking, then inspects
 * what the client level recorded (particles) and what the server level recorded (level events). It
 * also renders item tooltips as plain strings and cross-checks translation keys against the loaded
 * language. Each test first calls Worlds.start(). The helpers particlesAt, node and tooltip turn
 * raw world or stack state into sets and string lists, so each assertion compares simple values.
 */
package com.midadex.ommoran_extraction.client;

import static org.junit.jupiter.api.Assertions.*;

import com.midadex.ommoran_extraction.Worlds;
import com.midadex.ommoran_extraction.block.entity.ExtractionNodeBlockEntity;
import com.midadex.ommoran_extraction.extraction.DimensionSchool;
import com.midadex.ommoran_extraction.extraction.ExtractionPhase;
import com.midadex.ommoran_extraction.extraction.NodeState;
import com.midadex.ommoran_extraction.registry.ModBlocks;
import com.midadex.ommoran_extraction.registry.ModItems;

import example.ExampleHost;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.core.component.DataComponents;

import org.junit.jupiter.api.Test;

/** Node and shell particles on the client level, tooltips as shown, and the mod's texts. */
class ClientVisualsTest {

    /** Particle kinds the client level recorded in the column of one block. */
    static Set<ParticleOptions> particlesAt(Level level, BlockPos pos) {
        // Matches by block column only: x and z are floored to block coordinates and y is ignored,
        // so particles drawn above the block still count. For example, a particle at x=4.7, z=-0.2
        // floors to (4, -1). The result is a set of particle kinds, so counts and exact positions
        // are discarded.
        return level.particles.stream()
                .filter(p -> Math.floor(p.x()) == pos.getX() && Math.floor(p.z()) == pos.getZ())
                .map(Level.ParticleRecord::particle).collect(Collectors.toSet());
    }

    /**
     * The cast is unchecked: a block entity of another type throws ClassCastException, and a
     * position with no block entity yields null.
     */
    static ExtractionNodeBlockEntity node(ExampleHost.World w, BlockPos pos) {
        return (ExtractionNodeBlockEntity) w.level().getBlockEntity(pos);
    }

    static List<String> tooltip(ItemStack stack) {
        // Renders with an empty context, no player and the normal (non-advanced) flag, and
        // flattens each line to its plain string. The item's name comes out as the first entry.
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream()
                .map(Component::getString).toList();
    }

    @Test
    void activeNodeShowsActiveParticlesIdleNodeIdleOnes() {
        ExampleHost.World w = Worlds.start();
        BlockPos active = new BlockPos(4, 64, 0), idle = new BlockPos(-4, 64, 0);
        Worlds.place(w.level(), active, ModBlocks.OVERWORLD_NODE);
        Worlds.place(w.level(), idle, ModBlocks.OVERWORLD_NODE);
        // Only the first node enters extraction, and the other keeps its initial state.
        node(w, active).beginExtraction(w.level());
        w.tick(200);
        Set<ParticleOptions> a = particlesAt(w.client(), active), i = particlesAt(w.client(), idle);
        // The recorded set is the failure message, so a mismatch shows which particle kinds
        // actually appeared.
        assertTrue(a.contains(ParticleTypes.SPLASH) && !a.contains(ParticleTypes.DRIPPING_WATER), a.toString());
        assertTrue(i.contains(ParticleTypes.DRIPPING_WATER) && !i.contains(ParticleTypes.SPLASH), i.toString());
        // The server level must record no particles at all; they are expected only on the client
        // level.
        assertTrue(w.level().particles.isEmpty(), "particles are drawn on the client only");
    }

    @Test
    void shellPicksParticlesFromTheCoreItFinds() {
        ExampleHost.World w = Worlds.start();
        BlockPos pristine = new BlockPos(0, 64, 8), depleted = new BlockPos(0, 64, -8);
        // Two identical core-plus-shell pairs, each shell one block east (+x) of its core, so the
        // core state set next is the only difference.
        for (BlockPos core : List.of(pristine, depleted)) {
            Worlds.place(w.level(), core, ModBlocks.OVERWORLD_NODE);
            Worlds.place(w.level(), core.offset(1, 0, 0), ModBlocks.OVERWORLD_NODE_SHELL);
        }
        node(w, depleted).transitionTo(w.level(), NodeState.DEPLETED);
        w.tick(200);
        // Particles are read at the shell blocks, not at the cores, so the test checks what each
        // shell derives from the core beside it.
        Set<ParticleOptions> p = particlesAt(w.client(), pristine.offset(1, 0, 0)), d = particlesAt(w.client(), depleted.offset(1, 0, 0));
        assertTrue(p.contains(ParticleTypes.GLOW) && !p.contains(ParticleTypes.SMOKE), p.toString());
        assertTrue(d.contains(ParticleTypes.SMOKE) && !d.contains(ParticleTypes.GLOW), d.toString());
    }

    @Test
    void coreRemovedWhileActivePlaysTheDestroyEvent() {
        ExampleHost.World w = Worlds.start();
        BlockPos active = new BlockPos(3, 64, 3), idle = new BlockPos(-3, 64, -3);
        Worlds.place(w.level(), active, ModBlocks.END_NODE);
        Worlds.place(w.level(), idle, ModBlocks.END_NODE);
        node(w, active).beginExtraction(w.level());
        // The state id is read before removal because the destroy event must carry the id of the
        // state that was broken.
        int broken = Block.getId(w.level().getBlockState(active));
        w.level().removeBlock(active, false);
        // Removing the idle node as well shows that only the active node produces an event.
        w.level().removeBlock(idle, false);
        // Exactly one event is expected, with the active position and the broken id; the idle
        // removal must add nothing.
        assertEquals(List.of(new Level.LevelEventRecord(LevelEvent.PARTICLES_DESTROY_BLOCK, active, broken)), w.level().levelEvents);
    }

    @Test
    void blockItemTooltipsComeFromTheirBlock() {
        Worlds.start();
        // The full list pins the order: name, two descriptive lines, then the yield line.
        assertEquals(List.of("Nether Node", "A heartstone of raw resources, wrapped in a shell.",
                        "Place a powered extractor against it, or its shell, to extract it.", "Yields thermal resources."),
                tooltip(new ItemStack(ModItems.NETHER_NODE)));
        // get(1) is the first line after the item name.
        assertEquals("Extracts a node it touches while powered by redstone.", tooltip(new ItemStack(ModItems.EXTRACTOR)).get(1));
        assertEquals("Turns lava into energy.", tooltip(new ItemStack(ModItems.MAGMA_GENERATOR)).get(1));
    }

    @Test
    void containerTooltipsNameTheStoredSource() {
        Worlds.start();
        // Without custom data, both containers show their default second line.
        ItemStack hazmat = new ItemStack(ModItems.HAZMAT_CONTAINER), sealed = new ItemStack(ModItems.SEALED_CONTAINER);
        assertEquals(List.of("Hazmat Container", "Empty"), tooltip(hazmat));
        assertEquals(List.of("Sealed Container", "Safely sealed. It no longer harms anyone nearby."), tooltip(sealed));
        // Both stacks get custom data built from one tag whose source is thermal, and that is
        // enough for both tooltips to name the stored resource.
        CompoundTag tag = new CompoundTag();
        tag.putString("source", "thermal");
        hazmat.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        sealed.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        assertEquals(List.of("Hazmat Container", "Holds: Raw Thermal Flux"), tooltip(hazmat));
        assertEquals("Source: Raw Thermal Flux", tooltip(sealed).get(1));
    }

    @Test
    void everyKeyTheCodeCanBuildHasItsText() throws IOException {
        Worlds.start();
        // Captures quoted literals that start with one of six prefixes, then .ommoran_extraction.,
        // then lowercase letters, digits or underscores. Keys assembled at run time from parts are
        // not matched.
        Pattern literal = Pattern.compile("\"((?:message|tooltip|block|item|screen|itemGroup)\\.ommoran_extraction\\.[a-z0-9_]+)\"");
        List<String> keys = new ArrayList<>();
        // The path is relative to the working directory, so the test must run from the project
        // root. Try-with-resources closes the walk stream.
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            for (Path f : files.filter(p -> p.toString().endsWith(".java")).toList()) {
                // Block comments (non-greedy and spanning lines via (?s)) and line comments are
                // stripped first, so a key mentioned only in a comment is not demanded.
                String code = Files.readString(f).replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("//[^\n]*", "");
                Matcher m = literal.matcher(code);
                while (m.find()) keys.add(m.group(1));
            }
        }
        // Requiring more than 50 keys stops a scan that found nothing from passing with an empty
        // missing set.
        assertTrue(keys.size() > 50, "scan found " + keys.size() + " keys");
        String msg = "message.ommoran_extraction.";
        // Adds full keys the code can assemble from parts: school ids, lowercase enum names for
        // node states and phases, and four fixed source names.
        for (DimensionSchool s : DimensionSchool.values()) keys.add(msg + "school_" + s.getId());
        for (NodeState s : NodeState.values()) keys.add(msg + "node_state_" + s.name().toLowerCase());
        for (ExtractionPhase p : ExtractionPhase.values()) keys.add(msg + "phase_" + p.name().toLowerCase());
        for (String s : List.of("mineral", "thermal", "void", "unknown")) keys.add(msg + "source_" + s);
        // Every registered item in the mod's namespace also needs its description id translated.
        BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals("ommoran_extraction"))
                .forEach(id -> keys.add(BuiltInRegistries.ITEM.get(id).getDescriptionId()));
        Set<String> missing = new TreeSet<>();
        // Keys ending in an underscore are skipped, since such a literal is only the start of a
        // longer key.
        for (String k : keys) if (!k.endsWith("_") && !Language.getInstance().has(k)) missing.add(k);
        // Comparing against an empty sorted set makes a failure list every missing key in order.
        assertEquals(Set.of(), missing);
    }
}
