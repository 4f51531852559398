// Stand-in for the game's class of this name (Minecraft 1.21.1), not the real one: only what the mod calls, done plainly.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A kind of entity and how to make one. */
public class EntityType<T extends Entity> {
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new);
    public static final EntityType<Player> PLAYER = register("player", (type, level) -> null);
    /**
     * Husk, drowned and zombified piglin are built here as plain Zombie objects; in the game each
     * type makes its own subclass.
     */
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new);
    public static final EntityType<Zombie> HUSK = register("husk", Zombie::new);
    public static final EntityType<Zombie> DROWNED = register("drowned", Zombie::new);
    public static final EntityType<Zombie> ZOMBIFIED_PIGLIN = register("zombified_piglin", Zombie::new);
    /**
     * Skeleton, stray and wither skeleton all make a plain AbstractSkeleton here; the game gives
     * each its own class.
     */
    public static final EntityType<AbstractSkeleton> SKELETON = register("skeleton", AbstractSkeleton::new);
    public static final EntityType<AbstractSkeleton> STRAY = register("stray", AbstractSkeleton::new);
    public static final EntityType<AbstractSkeleton> WITHER_SKELETON = register("wither_skeleton", AbstractSkeleton::new);
    public static final EntityType<Creeper> CREEPER = register("creeper", Creeper::new);
    public static final EntityType<Phantom> PHANTOM = register("phantom", Phantom::new);
    public static final EntityType<WitherBoss> WITHER = register("wither", WitherBoss::new);
    public static final EntityType<ElderGuardian> ELDER_GUARDIAN = register("elder_guardian", ElderGuardian::new);
    /**
     * The ender dragon, slime, magma cube and pig are plain Mob objects here, unlike the game's
     * dedicated classes.
     */
    public static final EntityType<Mob> ENDER_DRAGON = register("ender_dragon", Mob::new);
    public static final EntityType<Mob> SLIME = register("slime", Mob::new);
    public static final EntityType<Mob> MAGMA_CUBE = register("magma_cube", Mob::new);
    public static final EntityType<Mob> PIG = register("pig", Mob::new);
    /**
     * Every type from here down makes a plain Monster, not the game's class for that mob.
     */
    public static final EntityType<Monster> SPIDER = register("spider", Monster::new);
    public static final EntityType<Monster> CAVE_SPIDER = register("cave_spider", Monster::new);
    public static final EntityType<Monster> WITCH = register("witch", Monster::new);
    public static final EntityType<Monster> ENDERMAN = register("enderman", Monster::new);
    public static final EntityType<Monster> ENDERMITE = register("endermite", Monster::new);
    public static final EntityType<Monster> VEX = register("vex", Monster::new);
    public static final EntityType<Monster> BLAZE = register("blaze", Monster::new);
    public static final EntityType<Monster> PIGLIN = register("piglin", Monster::new);
    public static final EntityType<Monster> PIGLIN_BRUTE = register("piglin_brute", Monster::new);
    public static final EntityType<Monster> HOGLIN = register("hoglin", Monster::new);
    public static final EntityType<Monster> PILLAGER = register("pillager", Monster::new);
    public static final EntityType<Monster> VINDICATOR = register("vindicator", Monster::new);
    public static final EntityType<Monster> EVOKER = register("evoker", Monster::new);
    public static final EntityType<Monster> RAVAGER = register("ravager", Monster::new);
    public static final EntityType<Monster> SHULKER = register("shulker", Monster::new);

    private final EntityFactory<T> factory;

    /**
     * Keeps only the factory; the game's type also carries category, size and other spawn
     * properties.
     */
    public EntityType(EntityFactory<T> factory) { this.factory = factory; }

    /** A new entity of this type in the level, not yet added to it. */
    public T create(Level level) { return factory.create(this, level); }

    /** Forces the fields above into the registry. */
    public static void bootstrap() {}

    private static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> factory) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name), new EntityType<>(factory));
    }

    @Override public String toString() { return "EntityType{" + BuiltInRegistries.ENTITY_TYPE.getKey(this) + "}"; }

    /** Makes an entity of a type. */
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
