// Stand-in for Create: deployer item application recipe
package com.simibubi.create.content.kinetics.deployer;
public class DeployerApplicationRecipe extends ItemApplicationRecipe {
	public DeployerApplicationRecipe(ItemApplicationRecipeParams params) { super(params); }
}
