// Stand-in for Minecraft: an entity in a level
package net.minecraft.world.entity;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;
public abstract class Entity {
	private static final AtomicInteger COUNTER = new AtomicInteger();
	private final EntityType<?> type;
	private Level level;
	private int id = COUNTER.incrementAndGet();
	protected UUID uuid = UUID.randomUUID();
	private Vec3 position = Vec3.ZERO, deltaMovement = Vec3.ZERO;
	public double xo, yo, zo;
	private float xRot, yRot;
	public boolean noPhysics;
	public int tickCount;
	private boolean removed, invisible, invulnerable, noGravity, silent, shiftKeyDown;
	private Component customName;
	protected List<ItemEntity> capturedDrops;
	protected Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }
	public EntityType<?> getType() { return type; }
	public Level level() { return level; }
	public void setLevel(Level level) { this.level = level; }
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public UUID getUUID() { return uuid; }
	public void tick() { setOldPosAndRot(); tickCount++; }
	public Vec3 position() { return position; }
	public double getX() { return position.x; }
	public double getY() { return position.y; }
	public double getZ() { return position.z; }
	public BlockPos blockPosition() { return BlockPos.containing(position); }
	public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
	public float getXRot() { return xRot; }
	public float getYRot() { return yRot; }
	/**
	 * These setters store NaN or infinite angles, unlike Minecraft, which leaves the angle
	 * unchanged for such values.
	 */
	public void setXRot(float xRot) { this.xRot = xRot; }
	public void setYRot(float yRot) { this.yRot = yRot; }
	/**
	 * Only the position is saved; Minecraft also stores the previous rotations here.
	 */
	public void setOldPosAndRot() { xo = getX(); yo = getY(); zo = getZ(); }
	public Vec3 getDeltaMovement() { return deltaMovement; }
	public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
	public float getBbWidth() { return type.width; }
	public float getBbHeight() { return type.height; }
	public float getEyeHeight() { return type.eyeHeight; }
	public Vec3 getEyePosition() { return position.add(0, getEyeHeight(), 0); }
	/**
	 * The partial tick is ignored and the current rotation used, unlike Minecraft, which blends
	 * the previous and current rotation by it.
	 */
	public Vec3 getViewVector(float partialTick) { return Vec3.directionFromRotation(xRot, yRot); }
	public AABB getBoundingBox() { double w = getBbWidth() / 2; return new AABB(getX() - w, getY(), getZ() - w, getX() + w, getY() + getBbHeight(), getZ() + w); }
	public double distanceToSqr(Vec3 v) { return position.distanceToSqr(v); }
	public double distanceToSqr(Entity other) { return distanceToSqr(other.position); }
	public boolean isRemoved() { return removed; }
	public void discard() { removed = true; }
	public boolean isAlive() { return !removed; }
	public boolean isSpectator() { return false; }
	public boolean isPickable() { return false; }
	public boolean isPushable() { return false; }
	public boolean isAttackable() { return true; }
	public boolean hurt(DamageSource source, float amount) { return false; }
	public boolean isInvisible() { return invisible; }
	public void setInvisible(boolean invisible) { this.invisible = invisible; }
	public boolean isInvulnerable() { return invulnerable; }
	public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
	public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
	public void setSilent(boolean silent) { this.silent = silent; }
	public boolean isShiftKeyDown() { return shiftKeyDown; }
	public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
	public Component getName() { return customName != null ? customName : Component.translatable(type.getDescriptionId()); }
	public boolean hasCustomName() { return customName != null; }
	public void setCustomName(Component name) { customName = name; }
	public void playSound(SoundEvent sound, float volume, float pitch) { if (!silent) level.playSound(null, getX(), getY(), getZ(), sound, SoundSource.NEUTRAL, volume, pitch); }
	public ItemEntity spawnAtLocation(ItemStack stack) {
		if (stack.isEmpty() || level.isClientSide) return null;
		ItemEntity drop = new ItemEntity(level, getX(), getY(), getZ(), stack);
		if (capturedDrops != null) capturedDrops.add(drop); else level.addFreshEntity(drop);
		return drop;
	}
}
