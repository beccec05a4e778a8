// Stand-in for Create: posted when a deployer looks for a recipe; the highest priority offer wins
package com.simibubi.create.content.kinetics.deployer;
import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.world.item.crafting.*;
import net.neoforged.bus.api.*;
public class DeployerRecipeSearchEvent extends Event implements ICancellableEvent {
	private final DeployerBlockEntity blockEntity;
	private final RecipeInput inventory;
	private RecipeHolder<? extends Recipe<?>> recipe;
	private int maxPriority;
	public DeployerRecipeSearchEvent(DeployerBlockEntity blockEntity, RecipeInput inventory) { this.blockEntity = blockEntity; this.inventory = inventory; }
	public DeployerBlockEntity getBlockEntity() { return blockEntity; }
	public RecipeInput getInventory() { return inventory; }
	public RecipeHolder<? extends Recipe<?>> getRecipe() { return isCanceled() ? null : recipe; }
	public void addRecipe(Supplier<Optional<? extends RecipeHolder<? extends Recipe<?>>>> offer, int priority) {
		if (!isCanceled() && priority > maxPriority) offer.get().ifPresent(r -> { recipe = r; maxPriority = priority; });
	}
}
