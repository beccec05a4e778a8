/*
 * Holds a sentry arm's mounted gun and two single-item ammo box slots, and exposes the boxes both
 * to automation as an item handler and to the shooter as a read-only view. Every mutation goes
 * through notifyChanged, which snapshots the boxes into syncedBoxes and then runs the owner's
 * callback. weaponVersion rises whenever the gun is installed, removed or reloaded from NBT, so a
 * shooter view or update made under an older version sees empty slots and is ignored.
 * updateFromShooter copies the gun back and reports ammo the shooter drained from live boxes by
 * comparing them with the snapshot.
 */
package pelvavan.upo.sentrymechanicalarm.content;

import com.tacz.guns.api.item.IAmmoBox;
import com.tacz.guns.api.item.IGun;

import pelvavan.upo.sentrymechanicalarm.compat.tacz.AmmoBoxRules;
import pelvavan.upo.sentrymechanicalarm.compat.tacz.SentryGunSession;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

public final class SentryArmInventory implements IItemHandler, SentryGunSession.Loadout {
	private final NonNullList<ItemStack> boxes = NonNullList.withSize(2, ItemStack.EMPTY);
	/**
	 * Copies of the boxes taken at the last notification; ordinary boxes are drained in place by
	 * the shooter, so this snapshot is the only way updateFromShooter can tell that their contents
	 * changed.
	 */
	private final NonNullList<ItemStack> syncedBoxes = NonNullList.withSize(boxes.size(), ItemStack.EMPTY);
	private final Runnable changed;
	/**
	 * Generation counter for the current gun; shooter handlers and updates carry the value they
	 * were made with and are rejected once it moves on.
	 */
	private long weaponVersion;
	private ItemStack gun = ItemStack.EMPTY;

	public SentryArmInventory(Runnable changed) {
		this.changed = changed;
	}

	public boolean hasGun() { return !gun.isEmpty(); }
	ItemStack gun() { return gun.copy(); }

	boolean installGun(ItemStack candidate, boolean simulate) {
		// Only one gun can be mounted, and only an IGun item; one item is taken from the stack, so
		// a stack of 3 installs a single gun.
		if (hasGun() || candidate.isEmpty() || !(candidate.getItem() instanceof IGun)) return false;
		if (!simulate) {
			gun = candidate.copyWithCount(1);
			weaponVersion++;
			notifyChanged();
		}
		return true;
	}

	MountResult attachBox(ItemStack candidate, boolean simulate) {
		if (!hasGun()) return MountResult.NO_GUN;
		// Unlike isItemValid, this also accepts an empty ordinary box that does not match the gun,
		// so players can mount empty boxes by hand.
		if (!AmmoBoxRules.matchesGun(candidate, gun) && !AmmoBoxRules.isEmptyOrdinaryBox(candidate)) return MountResult.MISMATCH;
		int slot = boxes.indexOf(ItemStack.EMPTY);
		if (slot == -1) return MountResult.FULL;
		if (!simulate) storeBox(slot, candidate.copyWithCount(1));
		return MountResult.ATTACHED;
	}

	ItemStack removeLastBox(boolean simulate) {
		// Walks from the highest slot down, so with both slots filled slot 1 comes off before slot
		// 0.
		for (int slot = boxes.size() - 1; slot >= 0; slot--) {
			ItemStack stack = boxes.get(slot);
			if (stack.isEmpty()) continue;
			if (!simulate) storeBox(slot, ItemStack.EMPTY);
			return stack.copy();
		}
		return ItemStack.EMPTY;
	}

	RemovedEquipment removeEquipment() {
		ItemStack removedGun = gun;
		List<ItemStack> removedBoxes = new ArrayList<>(boxes.size());
		for (ItemStack box : boxes) {
			if (!box.isEmpty()) removedBoxes.add(box.copy());
		}
		// Version bump and notification happen only when something was actually removed, so
		// clearing an empty arm does not invalidate shooter views.
		if (!removedGun.isEmpty() || !removedBoxes.isEmpty()) {
			gun = ItemStack.EMPTY;
			weaponVersion++;
			boxes.clear();
			notifyChanged();
		}
		return new RemovedEquipment(removedGun, removedBoxes);
	}

	@Override public int getSlots() { return boxes.size(); }
	@Override public ItemStack getStackInSlot(int slot) { return boxes.get(slot).copy(); }

	@Override
	public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
		// Accepts one matching box into an empty slot and returns the rest, e.g. inserting a stack
		// of 5 stores 1 and hands back 4.
		if (!boxes.get(slot).isEmpty() || !isItemValid(slot, stack)) return stack;
		if (!simulate) storeBox(slot, stack.copyWithCount(1));
		return stack.copyWithCount(stack.getCount() - 1);
	}

	@Override
	public ItemStack extractItem(int slot, int amount, boolean simulate) {
		ItemStack stack = boxes.get(slot);
		// Only empty ordinary boxes can be pulled out by automation, so loaded or creative boxes
		// stay mounted; any positive amount removes the single box.
		if (amount <= 0 || !AmmoBoxRules.isEmptyOrdinaryBox(stack)) return ItemStack.EMPTY;
		if (!simulate) storeBox(slot, ItemStack.EMPTY);
		return stack.copy();
	}

	@Override public int getSlotLimit(int slot) { return 1; }
	@Override public boolean isItemValid(int slot, ItemStack stack) { return hasGun() && AmmoBoxRules.matchesGun(stack, gun); }

	private void storeBox(int slot, ItemStack stack) {
		boxes.set(slot, stack);
		notifyChanged();
	}

	@Override
	public long weaponVersion() {
		return weaponVersion;
	}

	@Override
	public ItemStack gunSnapshot() {
		return gun();
	}

	@Override
	public IItemHandler shooterAmmunition(long weaponVersion) {
		// Read-only view bound to the version passed in; every insert or extract attempt is
		// refused.
		return new IItemHandler() {
			@Override
			public int getSlots() {
				return boxes.size();
			}

			@Override
			public ItemStack getStackInSlot(int slot) {
				// A gun swap or reload since this view was made hides all boxes from it.
				if (weaponVersion != SentryArmInventory.this.weaponVersion) return ItemStack.EMPTY;
				ItemStack stack = boxes.get(slot);
				// Boxes that no longer match the gun, are not ammo boxes, or have no ammo left
				// read as empty.
				if (!AmmoBoxRules.matchesGun(stack, gun) || !(stack.getItem() instanceof IAmmoBox ammoBox) || ammoBox.getAmmoCount(stack) <= 0) {
					return ItemStack.EMPTY;
				}
				// Ordinary boxes are handed out live so the shooter drains them; creative boxes only as copies
				return !ammoBox.isCreative(stack) && !ammoBox.isAllTypeCreative(stack) ? stack : stack.copy();
			}

			@Override
			public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
				return stack;
			}

			@Override
			public ItemStack extractItem(int slot, int amount, boolean simulate) {
				return ItemStack.EMPTY;
			}

			@Override
			public int getSlotLimit(int slot) {
				return 1;
			}

			@Override
			public boolean isItemValid(int slot, ItemStack stack) {
				return false;
			}
		};
	}

	@Override
	public void updateFromShooter(long weaponVersion, ItemStack gun) {
		// Results computed for a gun that has since been replaced are dropped.
		if (weaponVersion != this.weaponVersion) return;
		boolean changed = !ItemStack.matches(this.gun, gun);
		if (changed) this.gun = gun.copy();
		// Compares live boxes with the snapshot, catching ammo the shooter consumed from the live
		// stacks handed out above.
		for (int i = 0; i < boxes.size(); i++) changed |= !ItemStack.matches(boxes.get(i), syncedBoxes.get(i));
		if (changed) notifyChanged();
	}

	private void notifyChanged() {
		rememberBoxes();
		changed.run();
	}

	private void rememberBoxes() {
		for (int i = 0; i < boxes.size(); i++) syncedBoxes.set(i, boxes.get(i).copy());
	}

	public CompoundTag save(HolderLookup.Provider registries) {
		CompoundTag tag = new CompoundTag();
		// The gun is written under "Gun" only when present; the boxes are written into the same
		// tag by ContainerHelper.
		if (hasGun()) tag.put("Gun", gun.save(registries));
		return ContainerHelper.saveAllItems(tag, boxes, registries);
	}

	public void load(CompoundTag tag, HolderLookup.Provider registries) {
		// A missing "Gun" entry yields an empty compound, which parses to an empty stack.
		gun = ItemStack.parseOptional(registries, tag.getCompound("Gun"));
		boxes.clear();
		ContainerHelper.loadAllItems(tag, boxes, registries);
		// Loading counts as a new weapon generation so earlier shooter views go stale, and it
		// refreshes the snapshot without running the change callback.
		weaponVersion++;
		rememberBoxes();
	}

	enum MountResult { NO_GUN, MISMATCH, FULL, ATTACHED }

	record RemovedEquipment(ItemStack gun, List<ItemStack> boxes) {}
}
