// Stand-in for Create: processing recipe (ingredients by slot, rollable results)
package com.simibubi.create.content.processing.recipe;
import java.util.*;
import java.util.function.Function;
import net.minecraft.core.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.*;
public abstract class StandardProcessingRecipe implements Recipe<RecipeInput> {
	protected final Params params;
	protected StandardProcessingRecipe(Params params) { this.params = params; }
	public List<ProcessingOutput> getRollableResults() { return params.results; }
	public List<ItemStack> getRollableResultsAsItemStacks() { return params.results.stream().map(o -> o.stack().copy()).toList(); }
	@Override public NonNullList<Ingredient> getIngredients() { NonNullList<Ingredient> l = NonNullList.create(); l.addAll(params.ingredients); return l; }
	@Override public boolean matches(RecipeInput in, Level level) {
		for (int i = 0; i < params.ingredients.size(); i++) if (i >= in.size() || !params.ingredients.get(i).test(in.getItem(i))) return false;
		return true;
	}
	@Override public ItemStack assemble(RecipeInput in, HolderLookup.Provider r) { return getResultItem(r).copy(); }
	@Override public boolean canCraftInDimensions(int width, int height) { return true; }
	@Override public ItemStack getResultItem(HolderLookup.Provider r) { return params.results.isEmpty() ? ItemStack.EMPTY : params.results.getFirst().stack(); }
	public static class Params {
		public final ResourceLocation id;
		public final List<Ingredient> ingredients = new ArrayList<>();
		public final List<ProcessingOutput> results = new ArrayList<>();
		public Params(ResourceLocation id) { this.id = id; }
	}
	public static class Builder<R extends StandardProcessingRecipe> {
		private final Function<Params, R> factory;
		private final Params params;
		protected Builder(Function<Params, R> factory, Params params) { this.factory = factory; this.params = params; }
		public Builder(Function<Params, R> factory, ResourceLocation id) { this(factory, new Params(id)); }
		public Builder<R> require(ItemLike item) { params.ingredients.add(Ingredient.of(item)); return this; }
		public Builder<R> output(ItemStack stack) { params.results.add(new ProcessingOutput(stack, 1)); return this; }
		/**
		 * The duration is dropped in this stub, whereas Create's builder stores it as the recipe's
		 * processing time.
		 */
		public Builder<R> duration(int ticks) { return this; }
		public R build() { return factory.apply(params); }
	}
}
