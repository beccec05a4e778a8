// Stand-in for Minecraft: the server data reloaded with data packs
package net.minecraft.server;
import net.minecraft.world.item.crafting.RecipeManager;
public class ReloadableServerResources {
	private final RecipeManager recipeManager;
	public ReloadableServerResources(RecipeManager recipeManager) { this.recipeManager = recipeManager; }
	public RecipeManager getRecipeManager() { return recipeManager; }
}
