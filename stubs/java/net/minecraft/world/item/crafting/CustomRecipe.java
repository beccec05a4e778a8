// Stand-in for Minecraft: a crafting recipe with its own matching code
package net.minecraft.world.item.crafting;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
public abstract class CustomRecipe implements Recipe<CraftingInput> {
	private final CraftingBookCategory category;
	public CustomRecipe(CraftingBookCategory category) { this.category = category; }
	public CraftingBookCategory category() { return category; }
	public ItemStack getResultItem(HolderLookup.Provider registries) { return ItemStack.EMPTY; }
	public abstract RecipeSerializer<?> getSerializer();
}
