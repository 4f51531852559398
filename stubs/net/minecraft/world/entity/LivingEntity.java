// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/** An entity with health and effects. */
public abstract class LivingEntity extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private float health = 20.0f;
    private boolean dead;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

    public float getHealth() { return health; }
    public boolean isDeadOrDying() { return health <= 0; }
    @Override public boolean isAlive() { return !isRemoved() && !isDeadOrDying(); }

    public boolean addEffect(MobEffectInstance effect) { effects.add(effect); return true; }

    /** Lowers health unless invulnerable; at zero the entity dies. */
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerable() || dead || isRemoved()) return false;
        health = Math.max(0, health - amount);
        if (health <= 0) die(source);
        return true;
    }

    /** Posts the death event and, for anything but a player, removes the entity. */
    public void die(DamageSource source) {
        dead = true;
        NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        if (!(this instanceof net.minecraft.world.entity.player.Player)) discard();
    }
}
