// Stand-in for NeoForge: item handler utilities
package net.neoforged.neoforge.items;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
public final class ItemHandlerHelper {
	public static boolean canItemStacksStack(ItemStack a, ItemStack b) {
		return !a.isEmpty() && a.getMaxStackSize() > 1 && ItemStack.matches(a.copyWithCount(1), b.copyWithCount(1));
	}
	public static ItemStack insertItemStacked(IItemHandler handler, ItemStack stack, boolean simulate) {
		for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++)
			for (int slot = 0; slot < handler.getSlots() && !stack.isEmpty(); slot++)
				if (handler.getStackInSlot(slot).isEmpty() == (pass == 1)) stack = handler.insertItem(slot, stack, simulate);
		return stack;
	}
	public static void giveItemToPlayer(Player player, ItemStack stack) {
		if (stack.isEmpty()) return;
		player.getInventory().add(stack);
		// No pickup sound plays here, and a dropped remainder keeps its default pickup delay and
		// motion, unlike NeoForge.
		if (!stack.isEmpty() && !player.level().isClientSide)
			player.level().addFreshEntity(new ItemEntity(player.level(), player.getX(), player.getY() + 0.5, player.getZ(), stack));
	}
}
