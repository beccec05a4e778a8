// Stand-in for Create: the Create items the mod uses, registered as create:<name>
package com.simibubi.create;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
public final class AllItems {
	public static final Entry WRENCH = new Entry("wrench"), COPPER_SHEET = new Entry("copper_sheet"), EXP_NUGGET = new Entry("experience_nugget");
	public static final class Entry {
		private final Item item;
		/**
		 * Registers a plain Item as soon as the class loads, unlike Create, where the wrench is
		 * its own item class.
		 */
		private Entry(String name) { item = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("create", name), new Item(new Item.Properties())); }
		public Item get() { return item; }
		public boolean isIn(ItemStack stack) { return stack.is(item); }
	}
}
