// Stand-in for Minecraft: a player's slots
package net.minecraft.world.entity.player;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
public class Inventory {
	public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY), armor = NonNullList.withSize(4, ItemStack.EMPTY), offhand = NonNullList.withSize(1, ItemStack.EMPTY);
	public final Player player;
	public int selected;
	public Inventory(Player player) { this.player = player; }
	public ItemStack getSelected() { return items.get(selected); }
	/**
	 * Merges into and fills only the 36 main slots, in slot order, unlike Minecraft, which first
	 * tries to merge into the selected slot and the offhand.
	 */
	public boolean add(ItemStack stack) {
		for (int pass = 0; pass < 2; pass++) for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
			ItemStack slot = items.get(i);
			if (pass == 0 && !slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
				int n = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
				if (n > 0) { slot.grow(n); stack.shrink(n); }
			} else if (pass == 1 && slot.isEmpty()) items.set(i, stack.split(stack.getMaxStackSize()));
		}
		return stack.isEmpty();
	}
}
