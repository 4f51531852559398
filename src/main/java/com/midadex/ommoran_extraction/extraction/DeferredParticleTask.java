package com.midadex.ommoran_extraction.extraction;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/**
 * Server-side scheduler that fires a Runnable at a specific gameTick.
 * Tasks are stored globally and processed in the server tick event.
 */
public class DeferredParticleTask {

    /**
     * fireAtTick is an absolute game time of the task's own level and is compared only against
     * that level's clock.
     */
    private record Task(long fireAtTick, ServerLevel level, Runnable action) {}

    private static final List<Task> QUEUE = new ArrayList<>();

    /** Schedule action to run delayTicks in the future. */
    public static void schedule(ServerLevel level, int delayTicks, Runnable action) {
        // A delay of 0 or less makes the task due on the next onServerTick call.
        long fireAt = level.getGameTime() + delayTicks;
        QUEUE.add(new Task(fireAt, level, action));
    }

    /** Convenience: schedule a single particle burst. */
    public static <T extends ParticleOptions> void scheduleParticles(
            ServerLevel level, int delayTicks, T particle,
            double x, double y, double z, int count, double speedXZ, double speedY) {
        schedule(level, delayTicks, () ->
            level.sendParticles(particle, x, y, z, count, speedXZ, speedY, speedXZ, 0));
    }

    public static void onServerTick(MinecraftServer server) {
        if (QUEUE.isEmpty()) return;
        List<Task> toFire = new ArrayList<>();
        // Due tasks are removed first and run afterwards, so an action that calls schedule adds to
        // QUEUE outside this iteration and fires on a later tick.
        QUEUE.removeIf(t -> {
            if (t.level().getGameTime() >= t.fireAtTick()) {
                toFire.add(t);
                return true;
            }
            return false;
        });
        for (Task t : toFire) t.action().run();
    }
}
