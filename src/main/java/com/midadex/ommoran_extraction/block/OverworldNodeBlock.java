/*
 * The Overworld extraction-node block. It is built with fixed properties and an amethyst-cluster
 * sound, and creates an ExtractionNodeBlockEntity tagged with the MINERAL school under the shared
 * EXTRACTION_NODE type. It supplies dripping-water, end-rod and splash particles for the idle and
 * active states. The tooltip adds a dark-aqua yields line after the base node tooltip.
 */
package com.midadex.ommoran_extraction.block;

import com.midadex.ommoran_extraction.block.entity.ExtractionNodeBlockEntity;
import com.midadex.ommoran_extraction.extraction.DimensionSchool;
import com.midadex.ommoran_extraction.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Apart from this school, sound, particles and tooltip colour, it is built the same way as
 * NetherNodeBlock.
 */
public class OverworldNodeBlock extends AbstractExtractionNodeBlock {

    /**
     * The decoded properties p are unused; every decoded block is built through the no-argument
     * constructor and its fixed properties.
     */
    public static final MapCodec<OverworldNodeBlock> CODEC =
        simpleCodec(p -> new OverworldNodeBlock());
    @Override
    public MapCodec<OverworldNodeBlock> codec() { return CODEC; }

    public OverworldNodeBlock() {
        // Light comes from the node base class's getLightLevel, so brightness follows the block
        // state and not a fixed value.
        super(BlockBehaviour.Properties.of()
            .strength(10.0f, 100.0f)
            .sound(SoundType.AMETHYST_CLUSTER)
            .lightLevel(AbstractExtractionNodeBlock::getLightLevel)
            .noOcclusion().requiresCorrectToolForDrops());
    }

    /**
     * The MINERAL school is fixed when the entity is created, so each Overworld node entity starts
     * tagged with this school.
     */
    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ExtractionNodeBlockEntity(pos, state, DimensionSchool.MINERAL);
    }

    /**
     * EXTRACTION_NODE is shared with the Nether node, so that type must list both blocks as valid.
     */
    @Override protected BlockEntityType<? extends ExtractionNodeBlockEntity> getBlockEntityType() {
        return ModBlockEntities.EXTRACTION_NODE;
    }

    @Override
    protected void spawnIdleParticles(Level level, BlockPos pos, RandomSource random) {
        // The dripping-water particle is added on every idle call, with the middle 0.03 term as
        // its only non-zero value.
        addParticle(level, pos, random, ParticleTypes.DRIPPING_WATER, 0.6, 0.8, 0.0, 0.03, 0.0);
        // An end-rod particle joins about one idle call in three.
        if (random.nextInt(3) == 0)
            addParticle(level, pos, random, ParticleTypes.END_ROD, 0.4, 0.6, 0.0, 0.05, 0.0);
    }

    @Override
    protected void spawnActiveParticles(Level level, BlockPos pos, RandomSource random) {
        // Active effects always add two particles, end rod and splash, with no random offsets.
        addParticle(level, pos, random, ParticleTypes.END_ROD, 0.8, 1.0, 0.0, 0.08, 0.0);
        addParticle(level, pos, random, ParticleTypes.SPLASH, 0.6, 0.5, 0.0, 0.04, 0.0);
    }

    // ── Tooltip ───────────────────────────────────────────────────────
    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context,
                                List<Component> tooltip, TooltipFlag type) {
        // The base tooltip lines come first, so the dark-aqua yields line always appears last.
        super.appendHoverText(stack, context, tooltip, type);
        tooltip.add(Component.translatable("tooltip.ommoran_extraction.overworld_node_yields")
            .withStyle(ChatFormatting.DARK_AQUA));
    }
}
