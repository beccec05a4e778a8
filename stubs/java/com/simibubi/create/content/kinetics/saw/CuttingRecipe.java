// Stand-in for Create: saw cutting recipe
package com.simibubi.create.content.kinetics.saw;
import com.simibubi.create.content.processing.recipe.StandardProcessingRecipe;
public class CuttingRecipe extends StandardProcessingRecipe {
	public CuttingRecipe(StandardProcessingRecipe.Params params) { super(params); }
}
