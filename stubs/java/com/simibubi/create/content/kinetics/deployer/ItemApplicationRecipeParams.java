// Stand-in for Create: item application recipe parameters (whether the held item is kept)
package com.simibubi.create.content.kinetics.deployer;
import com.simibubi.create.content.processing.recipe.StandardProcessingRecipe;
import net.minecraft.resources.ResourceLocation;
public class ItemApplicationRecipeParams extends StandardProcessingRecipe.Params {
	public boolean keepHeldItem;
	public ItemApplicationRecipeParams(ResourceLocation id) { super(id); }
}
