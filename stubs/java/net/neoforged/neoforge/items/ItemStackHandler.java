// Stand-in for NeoForge: item handler over a list of stacks, saved as NBT
package net.neoforged.neoforge.items;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
public class ItemStackHandler implements IItemHandlerModifiable {
	protected NonNullList<ItemStack> stacks;
	public ItemStackHandler(int size) { stacks = NonNullList.withSize(size, ItemStack.EMPTY); }
	public void setSize(int size) { stacks = NonNullList.withSize(size, ItemStack.EMPTY); }
	/**
	 * A bad slot index fails inside the list here, while NeoForge's handler checks it first in
	 * this and its other slot methods and throws a RuntimeException naming the valid range.
	 */
	@Override public void setStackInSlot(int slot, ItemStack stack) { stacks.set(slot, stack); onContentsChanged(slot); }
	@Override public int getSlots() { return stacks.size(); }
	@Override public ItemStack getStackInSlot(int slot) { return stacks.get(slot); }
	@Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
		if (stack.isEmpty()) return ItemStack.EMPTY;
		if (!isItemValid(slot, stack)) return stack;
		ItemStack existing = stacks.get(slot);
		int room = Math.min(getSlotLimit(slot), stack.getMaxStackSize());
		if (!existing.isEmpty()) {
			if (!ItemHandlerHelper.canItemStacksStack(existing, stack)) return stack;
			room -= existing.getCount();
		}
		if (room <= 0) return stack;
		int moved = Math.min(room, stack.getCount());
		if (!simulate) {
			stacks.set(slot, stack.copyWithCount(existing.getCount() + moved));
			onContentsChanged(slot);
		}
		return moved == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - moved);
	}
	@Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
		ItemStack existing = stacks.get(slot);
		if (amount <= 0 || existing.isEmpty()) return ItemStack.EMPTY;
		int taken = Math.min(amount, Math.min(existing.getCount(), existing.getMaxStackSize()));
		if (!simulate) {
			stacks.set(slot, taken == existing.getCount() ? ItemStack.EMPTY : existing.copyWithCount(existing.getCount() - taken));
			onContentsChanged(slot);
		}
		return existing.copyWithCount(taken);
	}
	@Override public int getSlotLimit(int slot) { return 99; }
	@Override public boolean isItemValid(int slot, ItemStack stack) { return true; }
	public CompoundTag serializeNBT(HolderLookup.Provider registries) {
		CompoundTag tag = ContainerHelper.saveAllItems(new CompoundTag(), stacks, registries);
		tag.putInt("Size", stacks.size());
		return tag;
	}
	public void deserializeNBT(HolderLookup.Provider registries, CompoundTag tag) {
		setSize(tag.contains("Size") ? tag.getInt("Size") : stacks.size());
		ContainerHelper.loadAllItems(tag, stacks, registries);
		onLoad();
	}
	protected void onLoad() {}
	protected void onContentsChanged(int slot) {}
}
