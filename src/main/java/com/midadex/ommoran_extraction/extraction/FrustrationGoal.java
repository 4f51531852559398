package com.midadex.ommoran_extraction.extraction;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.phys.Vec3;

/**
 * Builds up frustration while the creeper cannot reach its target and ignites it once it gets too high.
 * {@link com.midadex.ommoran_extraction.mixin.CreeperMixin} adds it to every creeper; it stays outside
 * the mixin package, whose classes can't be loaded directly.
 */
public class FrustrationGoal extends Goal {
    private final Creeper creeper;
    private int frustration;
    int stuckTicks;
    int tier = 0;
    Vec3 lastPos;

    public FrustrationGoal(Creeper creeper) {
        this.creeper = creeper;
    }

    @Override
    public boolean canUse() {
        // Only creepers whose UUID is in ThreatSystem.waveCreepers run this goal. No flags are set,
        // so it runs alongside movement and targeting goals.
        return ThreatSystem.waveCreepers.contains(creeper.getUUID());
    }

    @Override
    public void tick() {
        LivingEntity target = creeper.getTarget();
        Vec3 pos = creeper.position();
        if (target == null) {
            frustration = Math.max(0, frustration - 1);
            lastPos = pos;
            return;
        }
        double dist = creeper.distanceTo(target);
        // On the first tick with a target there is no earlier position, so 1.0 is used and the
        // tick does not count as stuck.
        double moved = lastPos != null ? pos.distanceTo(lastPos) : 1.0;
        lastPos = pos;
        if (dist > 24) {
            frustration = Math.max(0, frustration - 1);
            return;
        }
        // Within 3.5 blocks, stuck ticks reset but frustration is held.
        if (dist < 3.5) { stuckTicks = 0; return; }



        if(frustration < 60){
            tier = 0;
        }
        else if(frustration < 120){
            tier = 1;
        }
        else {
            tier = 2;
        }
        // This means less than 0.08 blocks moved since the previous tick.
        boolean barelyMoved = moved < 0.08;
        if (barelyMoved) stuckTicks++; else stuckTicks = Math.max(0, stuckTicks - 1);

        PathNavigation nav = creeper.getNavigation();
        // Failing means there is no path, or the path is finished while still more than 5
        // blocks away.
        boolean navFailing = (nav.getPath() == null) || (nav.isDone() && dist > 5);
        boolean blocked = stuckTicks > 10 || navFailing;

        if (blocked) {
            // Blocked from 0 at tier 0, +3 per tick reaches 51 after 17 ticks, which ignites.
            frustration += switch (tier) {
                case 0 -> 3;
                case 1 -> 5;
                default -> 7;
            };
        } else {
            frustration = Math.max(0, frustration - 1);
        }

        // Frustration is not reset, so ignite is called again on every tick it stays at 50 or
        // more.
        if (frustration >= 50) {
            creeper.ignite();

        }
    }

}
