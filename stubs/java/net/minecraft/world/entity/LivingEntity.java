// Stand-in for Minecraft: entity with health, equipment and drops
package net.minecraft.world.entity;
import java.util.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
public abstract class LivingEntity extends Entity {
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	public float yHeadRot, yBodyRot;
	private float health;
	private boolean dead;
	private DamageSource lastDamageSource;
	protected int lastHurtByPlayerTime;
	private ItemStack useItem = ItemStack.EMPTY;
	private InteractionHand usedHand = InteractionHand.MAIN_HAND;
	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); health = getMaxHealth(); }
	public float getMaxHealth() { return 20; }
	public float getHealth() { return health; }
	public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }
	public boolean isDeadOrDying() { return health <= 0; }
	public boolean isAlive() { return super.isAlive() && !isDeadOrDying(); }
	public boolean isPickable() { return !isRemoved(); }
	public boolean isPushable() { return isAlive() && !isSpectator(); }
	/**
	 * Takes the full amount off health with no armour, resistance or hurt cooldown, unlike
	 * Minecraft, which applies all of these.
	 */
	public boolean hurt(DamageSource source, float amount) {
		if (isInvulnerable() || level().isClientSide || isDeadOrDying() || amount <= 0) return false;
		lastDamageSource = source;
		if (source.getEntity() instanceof Player) lastHurtByPlayerTime = 100;
		setHealth(health - amount);
		if (isDeadOrDying()) die(source);
		return true;
	}
	public void tick() { super.tick(); if (lastHurtByPlayerTime > 0) lastHurtByPlayerTime--; }
	public DamageSource getLastDamageSource() { return lastDamageSource; }
	/**
	 * Removes the entity at once, unlike Minecraft, which leaves the body for the death animation
	 * and removes it later.
	 */
	public void die(DamageSource source) {
		if (isRemoved() || dead) return;
		dead = true;
		if (level() instanceof ServerLevel server) dropAllDeathLoot(server, source);
		discard();
	}
	protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
		capturedDrops = new ArrayList<>();
		dropCustomDeathLoot(level, source, source.getEntity() != null);
		dropExperience(source.getEntity());
		List<ItemEntity> drops = capturedDrops;
		capturedDrops = null;
		if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops)).isCanceled()) drops.forEach(level::addFreshEntity);
	}
	/**
	 * Drops every equipment slot whole and empties it, unlike Minecraft, where a plain
	 * LivingEntity drops no equipment and a Mob drops each slot only by chance.
	 */
	protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
		for (EquipmentSlot slot : EquipmentSlot.values()) { spawnAtLocation(getItemBySlot(slot)); setItemSlot(slot, ItemStack.EMPTY); }
	}
	protected int getBaseExperienceReward() { return 0; }
	protected void dropExperience(Entity attacker) {
		if (level() instanceof ServerLevel server && lastHurtByPlayerTime > 0 && getBaseExperienceReward() > 0) ExperienceOrb.award(server, position(), getBaseExperienceReward());
	}
	public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
	public Iterable<ItemStack> getArmorSlots() { return List.of(getItemBySlot(EquipmentSlot.FEET), getItemBySlot(EquipmentSlot.LEGS), getItemBySlot(EquipmentSlot.CHEST), getItemBySlot(EquipmentSlot.HEAD)); }
	public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }
	public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
	public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
	public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
	public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
	public void startUsingItem(InteractionHand hand) { useItem = getItemInHand(hand); usedHand = hand; }
	public boolean isUsingItem() { return !useItem.isEmpty(); }
	public ItemStack getUseItem() { return useItem; }
	public InteractionHand getUsedItemHand() { return usedHand; }
}
