// Stand-in for Minecraft: a set of items a recipe slot accepts
package net.minecraft.world.item.crafting;
import java.util.*;
import java.util.function.Predicate;
import net.minecraft.world.item.*;
import net.minecraft.world.level.ItemLike;
public final class Ingredient implements Predicate<ItemStack> {
	private final Set<Item> items;
	private Ingredient(Set<Item> items) { this.items = items; }
	public static Ingredient of(ItemLike... items) { return new Ingredient(Arrays.stream(items).map(ItemLike::asItem).collect(java.util.stream.Collectors.toUnmodifiableSet())); }
	/**
	 * With no items this matches nothing; Minecraft's empty ingredient matches empty stacks.
	 */
	public boolean test(ItemStack stack) { return stack != null && !stack.isEmpty() && items.contains(stack.getItem()); }
}
