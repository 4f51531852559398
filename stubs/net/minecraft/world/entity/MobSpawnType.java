// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.world.entity;

/** Why a mob spawned. */
public enum MobSpawnType { NATURAL, SPAWNER, COMMAND, MOB_SUMMONED, EVENT }
