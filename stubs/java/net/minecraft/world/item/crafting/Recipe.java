// Stand-in for Minecraft: a recipe over some input
package net.minecraft.world.item.crafting;
import net.minecraft.core.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
public interface Recipe<T extends RecipeInput> {
	boolean matches(T input, Level level);
	ItemStack assemble(T input, HolderLookup.Provider registries);
	boolean canCraftInDimensions(int width, int height);
	ItemStack getResultItem(HolderLookup.Provider registries);
	/**
	 * All slots stay empty here; Minecraft's default keeps crafting remainders such as buckets.
	 */
	default NonNullList<ItemStack> getRemainingItems(T input) { return NonNullList.withSize(input.size(), ItemStack.EMPTY); }
	default NonNullList<Ingredient> getIngredients() { return NonNullList.create(); }
}
