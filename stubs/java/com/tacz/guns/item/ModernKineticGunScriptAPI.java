// Stand-in for TACZ: the gun logic a shooter runs (draw, aim, shoot, reload, bolt) on its held gun stack
package com.tacz.guns.item;
import com.tacz.guns.api.*;
import com.tacz.guns.api.entity.ReloadState.StateType;
import com.tacz.guns.api.entity.ShootResult;
import com.tacz.guns.api.event.common.*;
import com.tacz.guns.api.item.*;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.entity.shooter.ShooterDataHolder;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.modifier.AttachmentCacheProperty;
import com.tacz.guns.resource.pojo.data.gun.*;
import com.tacz.guns.util.time.GunTime;
import java.util.*;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.LogicalSide;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.items.IItemHandler;
public class ModernKineticGunScriptAPI {
	private final LivingEntity shooter;
	private ShooterDataHolder dataHolder;
	public ModernKineticGunScriptAPI(LivingEntity shooter, ShooterDataHolder dataHolder) { this.shooter = shooter; this.dataHolder = dataHolder; }
	public LivingEntity getShooter() { return shooter; }
	public ItemStack getItemStack() { return dataHolder.currentGunItem == null ? ItemStack.EMPTY : dataHolder.currentGunItem.get(); }
	public CommonGunIndex getGunIndex() { ItemStack stack = getItemStack(); return stack.getItem() instanceof IGun gun ? TimelessAPI.getCommonGunIndex(gun.getGunId(stack)).orElse(null) : null; }
	private IGun gun() { return (IGun) getItemStack().getItem(); }
	private GunData data() { return getGunIndex().getGunData(); }
	private static long now() { return GunTime.nowMillis(); }
	public Bolt getBolt() { return data().getBolt(); }
	public boolean hasAmmoInBarrel() { return gun().hasBulletInBarrel(getItemStack()); }
	public boolean hasAmmoToConsume() { return gun().getCurrentAmmoCount(getItemStack()) > 0; }
	public boolean hasAmmoToShoot() { return getBolt() == Bolt.OPEN_BOLT ? hasAmmoToConsume() : hasAmmoInBarrel(); }
	public int getReloadStateType() { return dataHolder.reloadStateType.ordinal(); }
	public long getShootInterval() { return 60000L / Math.max(1, data().getRoundsPerMinute()); }
	public long getReloadTime() { return now() - dataHolder.reloadTimestamp; }
	public long getShootCoolDown() { return getGunIndex() == null ? 0 : Math.max(0, getShootInterval() - (now() - dataHolder.shootTimestamp)); }
	public long getDrawCoolDown() { return getGunIndex() == null ? 0 : Math.max(0, (long) (data().getDrawTime() * 1000) - (now() - dataHolder.drawTimestamp)); }
	private boolean idle() { return getGunIndex() != null && getDrawCoolDown() == 0 && !dataHolder.isBolting && !dataHolder.reloadStateType.isReloading() && dataHolder.burstLeft == 0; }
	public void draw(Supplier<ItemStack> gun) {
		dataHolder.initialData();
		dataHolder.currentGunItem = gun;
		dataHolder.drawTimestamp = now();
		AttachmentCacheProperty.refresh(shooter, getItemStack());
	}
	public void update() {
		long now = now();
		if (getGunIndex() == null) return;
		GunData data = data();
		ItemStack stack = getItemStack();
		float step = (now - dataHolder.updateTimestamp) / Math.max(1, data.getAimTime() * 1000);
		dataHolder.aimingProgress = Mth.clamp(dataHolder.aimingProgress + (dataHolder.isAiming ? step : -step), 0, 1);
		dataHolder.updateTimestamp = now;
		for (; dataHolder.burstLeft > 0 && now >= dataHolder.burstTimestamp; dataHolder.burstTimestamp += data.getBurstShootInterval()) {
			dataHolder.burstLeft--;
			dataHolder.burstRound.run();
		}
		if (dataHolder.isBolting && now - dataHolder.boltTimestamp >= data.getBoltActionTime() * 1000) {
			if (removeAmmoFromMagazine(1) == 1) gun().setBulletInBarrel(stack, true);
			dataHolder.isBolting = false;
		}
		StateType state = dataHolder.reloadStateType;
		if (!state.isReloading()) return;
		boolean empty = state.isReloadingEmpty();
		GunReloadData.Time feed = data.getReloadData().getFeed(), cooldown = data.getReloadData().getCooldown();
		long time = getReloadTime();
		if (state.isFeeding() && time >= 1000 * (empty ? feed.getEmptyTime() : feed.getTacticalTime())) {
			int have = gun().getCurrentAmmoCount(stack);
			gun().setCurrentAmmoCount(stack, have + consumeAmmoFromPlayer(data.getAmmoAmount() - have));
			if (getBolt() == Bolt.CLOSED_BOLT && !hasAmmoInBarrel() && removeAmmoFromMagazine(1) == 1) gun().setBulletInBarrel(stack, true);
			state = empty ? StateType.EMPTY_RELOAD_FINISHING : StateType.TACTICAL_RELOAD_FINISHING;
		}
		if (!state.isFeeding() && time >= 1000 * (empty ? cooldown.getEmptyTime() : cooldown.getTacticalTime())) state = StateType.NOT_RELOADING;
		dataHolder.reloadStateType = state;
	}
	public void reload() {
		update();
		if (!idle()) return;
		int have = gun().getCurrentAmmoCount(getItemStack());
		if (have >= data().getAmmoAmount() || takeFromInventory(1, true) == 0) return;
		dataHolder.reloadStateType = have == 0 && !hasAmmoInBarrel() ? StateType.EMPTY_RELOAD_FEEDING : StateType.TACTICAL_RELOAD_FEEDING;
		dataHolder.reloadTimestamp = now();
	}
	public void bolt() {
		update();
		if (!idle() || getBolt() == Bolt.OPEN_BOLT || hasAmmoInBarrel() || !hasAmmoToConsume()) return;
		dataHolder.isBolting = true;
		dataHolder.boltTimestamp = now();
	}
	public ShootResult shoot(Supplier<Float> pitch, Supplier<Float> yaw, long timestamp, float charge) {
		update();
		if (getGunIndex() == null) return ShootResult.NOT_GUN;
		if (getDrawCoolDown() > 0) return ShootResult.NOT_DRAW;
		if (dataHolder.isBolting) return ShootResult.IS_BOLTING;
		if (dataHolder.reloadStateType.isReloading()) return ShootResult.IS_RELOADING;
		ItemStack stack = getItemStack();
		if (gun().isOverheatLocked(stack)) return ShootResult.OVERHEATED;
		long time = dataHolder.baseTimestamp + timestamp;
		if (dataHolder.burstLeft > 0 || time - dataHolder.shootTimestamp < getShootInterval()) return ShootResult.COOL_DOWN;
		ChargeData chargeData = data().getChargeData(gun().getFireMode(stack));
		if (chargeData != null && !(charge >= Math.min(chargeData.getFireThreshold(), chargeData.getMaxCharge()))) return ShootResult.NOT_CHARGED;
		AttachmentCacheProperty.refresh(shooter, stack);
		if (!hasAmmoToShoot()) return getBolt() != Bolt.OPEN_BOLT && hasAmmoToConsume() ? ShootResult.NEED_BOLT : ShootResult.NO_AMMO;
		LogicalSide side = shooter.level().isClientSide ? LogicalSide.CLIENT : LogicalSide.SERVER;
		if (NeoForge.EVENT_BUS.post(new GunFireEvent(shooter, stack, side)).isCanceled()) return ShootResult.FORGE_EVENT_CANCEL;
		dataHolder.shootTimestamp = time;
		shootOnce(pitch, yaw, chargeData == null ? 1 : Math.min(1, charge / chargeData.getMaxCharge()), side);
		return ShootResult.SUCCESS;
	}
	public void shootOnce(Supplier<Float> pitch, Supplier<Float> yaw, float power, LogicalSide side) {
		InaccuracyType stance = dataHolder.isAiming ? InaccuracyType.AIM : InaccuracyType.STAND;
		float inaccuracy = Optional.ofNullable(dataHolder.cacheProperty).map(cache -> cache.<Map<InaccuracyType, Float>>getCache(GunProperties.INACCURACY))
			.map(values -> values.getOrDefault(stance, 0F)).orElse(0F);
		Runnable round = () -> { if (reduceAmmoOnce()) fire(pitch.get(), yaw.get(), inaccuracy, power, side); };
		round.run();
		BurstData burst = data().getBurstData();
		if (gun().getFireMode(getItemStack()) == FireMode.BURST && burst != null && burst.getCount() > 1) {
			dataHolder.burstRound = round;
			dataHolder.burstLeft = burst.getCount() - 1;
			dataHolder.burstTimestamp = now() + data().getBurstShootInterval();
		}
	}
	private void fire(float pitch, float yaw, float inaccuracy, float power, LogicalSide side) {
		BulletData bullet = data().getBulletData();
		for (int i = 0; side == LogicalSide.SERVER && i < bullet.getBulletAmount(); i++) {
			EntityKineticBullet entity = new EntityKineticBullet(shooter, bullet, power);
			entity.shootFromRotation(pitch, yaw, inaccuracy);
			shooter.level().addFreshEntity(entity);
		}
		NeoForge.EVENT_BUS.post(new GunFirePostEvent(shooter, getItemStack(), side));
	}
	public boolean reduceAmmoOnce() {
		if (getBolt() == Bolt.OPEN_BOLT) return removeAmmoFromMagazine(1) == 1;
		if (!hasAmmoInBarrel()) return false;
		gun().setBulletInBarrel(getItemStack(), getBolt() == Bolt.CLOSED_BOLT && removeAmmoFromMagazine(1) == 1);
		return true;
	}
	public int removeAmmoFromMagazine(int amount) {
		ItemStack stack = getItemStack();
		int have = gun().getCurrentAmmoCount(stack), taken = Math.min(have, amount);
		gun().setCurrentAmmoCount(stack, have - taken);
		return taken;
	}
	public int consumeAmmoFromPlayer(int amount) { return takeFromInventory(amount, false); }
	private int takeFromInventory(int amount, boolean simulate) {
		IItemHandler inventory = Capabilities.ItemHandler.ENTITY.getCapability(shooter, null);
		ItemStack gun = getItemStack();
		ResourceLocation ammo = data().getAmmoId();
		int taken = 0;
		for (int slot = 0; inventory != null && slot < inventory.getSlots() && taken < amount; slot++) {
			ItemStack stack = inventory.getStackInSlot(slot);
			if (stack.getItem() instanceof IAmmoBox box && box.isAmmoBoxOfGun(gun, stack)) {
				boolean creative = box.isCreative(stack) || box.isAllTypeCreative(stack);
				int count = creative ? amount - taken : Math.min(amount - taken, box.getAmmoCount(stack));
				if (!simulate && !creative) box.setAmmoCount(stack, box.getAmmoCount(stack) - count);
				taken += count;
			} else if (stack.getItem() instanceof IAmmo item && ammo.equals(item.getAmmoId(stack))) taken += inventory.extractItem(slot, amount - taken, simulate).getCount();
		}
		return taken;
	}
	public int getMagExtentLevel() {
		ResourceLocation mag = gun().getAttachmentId(getItemStack(), AttachmentType.EXTENDED_MAG);
		return TimelessAPI.getCommonAttachmentIndex(mag).map(index -> index.getData().getExtendedMagLevel()).orElse(0);
	}
}
