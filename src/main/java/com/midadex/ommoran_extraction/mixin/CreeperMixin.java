/*
 * Injects at the end of Creeper.registerGoals so every creeper gets a FrustrationGoal at priority
 * 1, added after the vanilla goals through the MobAccessor view of its goal selector.
 */
package com.midadex.ommoran_extraction.mixin;

import com.midadex.ommoran_extraction.extraction.FrustrationGoal;

import net.minecraft.world.entity.monster.Creeper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Creeper.class)
public abstract class CreeperMixin  {

    @Inject(method = "registerGoals()V", at = @At("TAIL"))
    private void addFrustrationGoal(CallbackInfo ci) {
        // The cast through Object is needed because the mixin class is not a Creeper at compile
        // time.
        Creeper self = (Creeper) (Object) this;
        ((MobAccessor) self).getGoalSelector().addGoal(1, new FrustrationGoal(self));
    }
}
