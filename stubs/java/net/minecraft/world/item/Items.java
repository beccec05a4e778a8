// Stand-in for Minecraft: the vanilla items the mod names
package net.minecraft.world.item;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
public final class Items {
	public static final Item AIR = register("air", new Item(new Item.Properties())), SPYGLASS = register("spyglass", new SpyglassItem(new Item.Properties().stacksTo(1))), ROTTEN_FLESH = register("rotten_flesh", new Item(new Item.Properties()));
	private static Item register(String id, Item item) { return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), item); }
}
