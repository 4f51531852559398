package com.midadex.ommoran_extraction;

import example.ExampleHost;

import java.lang.reflect.Field;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Shared test steps: a fresh stand-in world, placing blocks, right-clicks and messages. */
public final class Worlds {
    private Worlds() {}

    /** A new server, level, player and client copy, the mod booted the one way it starts. */
    public static ExampleHost.World start() {
        resetConfig();
        return ExampleHost.start(ExampleHost.PLAINS);
    }

    /** Puts every config field back to its default. */
    public static void resetConfig() {
        try {
            ModConfig defaults = new ModConfig();
            for (Field f : ModConfig.class.getFields()) {
                if (!java.lang.reflect.Modifier.isStatic(f.getModifiers())) f.set(ModConfig.get(), f.get(defaults));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Places the block's default state as the game does (flags 3). */
    public static void place(Level level, BlockPos pos, Block block) {
        level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** A right-click with the player's main hand on the block's top face. */
    public static InteractionResult use(Level level, Player player, BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5), Direction.UP, pos, false);
        return level.getBlockState(pos).useWithoutItem(level, player, hit);
    }

    /** The text of the last message the player was shown, or "" if none. */
    public static String lastMessage(Player player) {
        return player.messages.isEmpty() ? "" : player.messages.get(player.messages.size() - 1).text().getString();
    }
}
