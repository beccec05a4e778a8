// Stand-in for Minecraft: entity type with factory and size
package net.minecraft.world.entity;
import net.minecraft.Util;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.level.Level;
public class EntityType<T extends Entity> {
	public static final EntityType<Player> PLAYER = register("player", null, 0.6f, 1.8f, 1.62f);
	public static final EntityType<ItemEntity> ITEM = register("item", null, 0.25f, 0.25f, 0.2125f);
	public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb", null, 0.5f, 0.5f, 0.425f);
	public static final EntityType<Snowball> SNOWBALL = register("snowball", null, 0.25f, 0.25f, 0.2125f);
	public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, 0.6f, 1.95f, 1.74f);
	public static final EntityType<Cow> COW = register("cow", Cow::new, 0.9f, 1.4f, 1.3f);
	private final EntityFactory<T> factory;
	final float width, height, eyeHeight;
	private final int clientTrackingRange;
	private EntityType(EntityFactory<T> factory, float width, float height, float eyeHeight, int clientTrackingRange) {
		this.factory = factory; this.width = width; this.height = height; this.eyeHeight = eyeHeight; this.clientTrackingRange = clientTrackingRange;
	}
	/**
	 * Every type registered here gets a tracking range of 10, unlike Minecraft, where each vanilla
	 * type has its own range.
	 */
	private static <T extends Entity> EntityType<T> register(String id, EntityFactory<T> factory, float width, float height, float eyeHeight) {
		return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(id), new EntityType<>(factory, width, height, eyeHeight, 10));
	}
	public T create(Level level) { return factory == null ? null : factory.create(this, level); }
	public int clientTrackingRange() { return clientTrackingRange; }
	public String getDescriptionId() { return Util.makeDescriptionId("entity", BuiltInRegistries.ENTITY_TYPE.getKey(this)); }
	public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }
	public static class Builder<T extends Entity> {
		private final EntityFactory<T> factory;
		private float width = 0.6f, height = 1.8f;
		private int clientTrackingRange = 5;
		private Builder(EntityFactory<T> factory) { this.factory = factory; }
		/**
		 * The category is ignored in this stub, unlike Minecraft, where the builder stores it as
		 * the spawn category of the type.
		 */
		public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }
		public Builder<T> sized(float width, float height) { this.width = width; this.height = height; return this; }
		/**
		 * Does nothing in this stub, unlike Minecraft, where it stops entities of the built type
		 * from being saved with the chunk.
		 */
		public Builder<T> noSave() { return this; }
		public Builder<T> clientTrackingRange(int range) { clientTrackingRange = range; return this; }
		public EntityType<T> build(String id) { return new EntityType<>(factory, width, height, height * 0.85f, clientTrackingRange); }
	}
}
