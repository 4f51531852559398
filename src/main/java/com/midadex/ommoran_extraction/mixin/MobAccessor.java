/*
 * Mixin accessor exposing the goalSelector field of Mob, letting other mixins such as CreeperMixin
 * add goals to a mob.
 */
package com.midadex.ommoran_extraction.mixin;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Mob.class)
public interface MobAccessor {
    @Accessor("goalSelector")
    GoalSelector getGoalSelector();



}
