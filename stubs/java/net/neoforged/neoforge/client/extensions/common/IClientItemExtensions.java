// Stand-in for NeoForge: client-side item hooks, kept per item
package net.neoforged.neoforge.client.extensions.common;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
public interface IClientItemExtensions {
	Map<Item, IClientItemExtensions> ITEMS = new HashMap<>();
	default BlockEntityWithoutLevelRenderer getCustomRenderer() { return null; }
}
