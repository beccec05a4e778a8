// Stand-in for Minecraft: the loaded recipes by id
package net.minecraft.world.item.crafting;
import java.util.*;
import net.minecraft.resources.ResourceLocation;
public class RecipeManager {
	private Map<ResourceLocation, RecipeHolder<?>> byId = Map.of();
	public Collection<RecipeHolder<?>> getRecipes() { return byId.values(); }
	public Optional<RecipeHolder<?>> byKey(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }
	public void replaceRecipes(Iterable<RecipeHolder<?>> recipes) {
		Map<ResourceLocation, RecipeHolder<?>> map = new LinkedHashMap<>();
		for (RecipeHolder<?> r : recipes) map.put(r.id(), r);
		byId = Collections.unmodifiableMap(map);
	}
}
