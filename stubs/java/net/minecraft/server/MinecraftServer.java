// Stand-in for Minecraft: the server with its resources and recipes
package net.minecraft.server;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.crafting.RecipeManager;
public class MinecraftServer {
	private final ResourceManager resourceManager;
	/**
	 * Never replaced on data-pack reload, unlike Minecraft, which returns the reloaded recipe
	 * manager.
	 */
	private final RecipeManager recipeManager = new RecipeManager();
	public MinecraftServer(ResourceManager resourceManager) { this.resourceManager = resourceManager; }
	public ResourceManager getResourceManager() { return resourceManager; }
	public RecipeManager getRecipeManager() { return recipeManager; }
}
