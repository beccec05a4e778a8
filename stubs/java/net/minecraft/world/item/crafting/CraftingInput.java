// Stand-in for Minecraft: the grid of a crafting table
package net.minecraft.world.item.crafting;
import java.util.List;
import net.minecraft.world.item.ItemStack;
public final class CraftingInput implements RecipeInput {
	private final List<ItemStack> items;
	private CraftingInput(List<ItemStack> items) { this.items = items; }
	/**
	 * Width and height are dropped here; Minecraft keeps them for shaped matching.
	 */
	public static CraftingInput of(int width, int height, List<ItemStack> items) { return new CraftingInput(List.copyOf(items)); }
	public ItemStack getItem(int index) { return items.get(index); }
	public int size() { return items.size(); }
	public int ingredientCount() { return (int) items.stream().filter(s -> !s.isEmpty()).count(); }
}
