// Stand-in for Create: cached recipe lookups, cleared on resource reload
package com.simibubi.create.foundation.recipe;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
public final class RecipeFinder {
	private static final Map<Object, List<RecipeHolder<?>>> CACHE = new ConcurrentHashMap<>();
	public static final ResourceManagerReloadListener LISTENER = manager -> CACHE.clear();
	public static List<RecipeHolder<?>> get(Object cacheKey, Level level, Predicate<RecipeHolder<?>> condition) {
		// A null cacheKey throws here, because ConcurrentHashMap rejects null keys; Create runs an
		// uncached search instead.
		return CACHE.computeIfAbsent(cacheKey, k -> level.getRecipeManager().getRecipes().stream().filter(condition).toList());
	}
}
