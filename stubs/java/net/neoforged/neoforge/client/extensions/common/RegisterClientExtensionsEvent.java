// Stand-in for NeoForge: mod-bus event registering client item extensions
package net.neoforged.neoforge.client.extensions.common;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
public class RegisterClientExtensionsEvent extends Event {
	public void registerItem(IClientItemExtensions extensions, ItemLike... items) { for (ItemLike i : items) IClientItemExtensions.ITEMS.put(i.asItem(), extensions); }
}
