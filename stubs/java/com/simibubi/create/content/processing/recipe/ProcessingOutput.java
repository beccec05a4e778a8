// Stand-in for Create: a processing result with its chance
package com.simibubi.create.content.processing.recipe;
import net.minecraft.world.item.ItemStack;
public record ProcessingOutput(ItemStack stack, float chance) {
	public ItemStack getStack() { return stack; }
	public float getChance() { return chance; }
}
