// Stand-in for Minecraft: serializer of a category-only recipe
package net.minecraft.world.item.crafting;
import com.mojang.serialization.MapCodec;
import java.util.Locale;
public class SimpleCraftingRecipeSerializer<T extends CustomRecipe> implements RecipeSerializer<T> {
	private final MapCodec<T> codec;
	public SimpleCraftingRecipeSerializer(Factory<T> factory) {
		// An unknown category name throws here; Minecraft's codec reports a decode error instead.
		codec = MapCodec.of((recipe, tag) -> tag.putString("category", recipe.category().name().toLowerCase(Locale.ROOT)),
			tag -> factory.create(tag.contains("category") ? CraftingBookCategory.valueOf(tag.getString("category").toUpperCase(Locale.ROOT)) : CraftingBookCategory.MISC));
	}
	public MapCodec<T> codec() { return codec; }
	public interface Factory<T extends CustomRecipe> { T create(CraftingBookCategory category); }
}
