// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** The vanilla blocks the mod and the host use. */
public final class Blocks {
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of()));
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.of()));
    public static final Block DIRT = register("dirt", new Block(BlockBehaviour.Properties.of()));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(BlockBehaviour.Properties.of()));
    /**
     * Lava and water take only settings here, unlike the game, whose LiquidBlock also takes its
     * flowing fluid; every block here also skips strength and sound.
     */
    public static final Block LAVA = register("lava", new LiquidBlock(BlockBehaviour.Properties.of().lightLevel(s -> 15)));
    public static final Block WATER = register("water", new LiquidBlock(BlockBehaviour.Properties.of()));
    /**
     * Only facing is declared, unlike the game's amethyst cluster and buds, which are also
     * waterloggable.
     */
    public static final Block AMETHYST_CLUSTER = register("amethyst_cluster", new FacingBlock());
    public static final Block LARGE_AMETHYST_BUD = register("large_amethyst_bud", new FacingBlock());
    public static final Block AMETHYST_BLOCK = register("amethyst_block", new Block(BlockBehaviour.Properties.of()));
    /**
     * Basalt and purpur pillar are plain blocks here with no axis property, unlike the game's
     * pillar blocks.
     */
    public static final Block BASALT = register("basalt", new Block(BlockBehaviour.Properties.of()));
    public static final Block BLACKSTONE = register("blackstone", new Block(BlockBehaviour.Properties.of()));
    public static final Block CALCITE = register("calcite", new Block(BlockBehaviour.Properties.of()));
    public static final Block CRYING_OBSIDIAN = register("crying_obsidian", new Block(BlockBehaviour.Properties.of()));
    public static final Block DRIPSTONE_BLOCK = register("dripstone_block", new Block(BlockBehaviour.Properties.of()));
    public static final Block END_STONE = register("end_stone", new Block(BlockBehaviour.Properties.of()));
    public static final Block END_STONE_BRICKS = register("end_stone_bricks", new Block(BlockBehaviour.Properties.of()));
    public static final Block GILDED_BLACKSTONE = register("gilded_blackstone", new Block(BlockBehaviour.Properties.of()));
    public static final Block NETHERRACK = register("netherrack", new Block(BlockBehaviour.Properties.of()));
    public static final Block OBSIDIAN = register("obsidian", new Block(BlockBehaviour.Properties.of()));
    public static final Block PURPUR_BLOCK = register("purpur_block", new Block(BlockBehaviour.Properties.of()));
    public static final Block PURPUR_PILLAR = register("purpur_pillar", new Block(BlockBehaviour.Properties.of()));
    public static final Block TUFF = register("tuff", new Block(BlockBehaviour.Properties.of()));

    private Blocks() {}

    /** Forces the fields above into the registry. */
    public static void bootstrap() {}

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }

    /** A crystal block that faces a direction. */
    private static final class FacingBlock extends Block {
        FacingBlock() { super(BlockBehaviour.Properties.of().noOcclusion()); }

        @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(BlockStateProperties.FACING);
        }
    }
}
