// Stand-in for Create: recipe applying a held item (slot 1) to an item (slot 0)
package com.simibubi.create.content.kinetics.deployer;
import com.simibubi.create.content.processing.recipe.StandardProcessingRecipe;
import java.util.function.Function;
import net.minecraft.resources.ResourceLocation;
public abstract class ItemApplicationRecipe extends StandardProcessingRecipe {
	private final boolean keepHeldItem;
	protected ItemApplicationRecipe(ItemApplicationRecipeParams params) { super(params); keepHeldItem = params.keepHeldItem; }
	public boolean shouldKeepHeldItem() { return keepHeldItem; }
	public static class Builder<R extends ItemApplicationRecipe> extends StandardProcessingRecipe.Builder<R> {
		public Builder(Function<ItemApplicationRecipeParams, R> factory, ResourceLocation id) {
			super(p -> factory.apply((ItemApplicationRecipeParams) p), new ItemApplicationRecipeParams(id));
		}
	}
}
