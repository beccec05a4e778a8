/*
 * Item for unfinished ammunition that records a caliber id in a data component; createStack builds
 * such a stack and getName shows the caliber beside the item's base name.
 */
package pelvavan.upo.sentrymechanicalarm.content;

import com.tacz.guns.api.item.builder.AmmoItemBuilder;

import pelvavan.upo.sentrymechanicalarm.recipe.SentryRecipeTypes;
import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class UnfinishedAmmoItem extends Item {
	public UnfinishedAmmoItem(Properties properties) {
		super(properties);
	}

	public static ItemStack createStack(ResourceLocation caliber, int count) {
		ItemStack stack = new ItemStack(SentryRegistry.UNFINISHED_AMMO.get(), count);
		stack.set(SentryRecipeTypes.AMMO_CALIBER, caliber);
		return stack;
	}

	@Override
	public Component getName(ItemStack stack) {
		Component base = super.getName(stack);
		ResourceLocation caliber = stack.get(SentryRecipeTypes.AMMO_CALIBER);
		// Without a caliber the plain name is used; otherwise a temporary TACZ ammo stack with
		// that id is built only to borrow its display name, giving "base (ammo name)".
		return caliber == null ? base : base.copy().append(" (").append(AmmoItemBuilder.create().setId(caliber).build().getHoverName()).append(")");
	}
}
