// Stand-in for the game and JEI: a server data reload run through the mods' listeners, and item uids from the mods' JEI plugins
package standin;
import java.util.*;
import java.util.function.Function;
import mezz.jei.api.*;
import mezz.jei.api.ingredients.subtypes.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.*;
import net.minecraft.server.packs.resources.*;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.*;
/**
 * Calls only ResourceManagerReloadListener listeners synchronously, skipping other reload
 * listeners, then posts a datapack sync with a null player; uids come from annotated JEI plugins'
 * subtype interpreters.
 */
public final class Recipes {
	public static void reload(MinecraftServer server) {
		AddReloadListenerEvent event = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent(new ReloadableServerResources(server.getRecipeManager())));
		for (PreparableReloadListener listener : event.getListeners()) if (listener instanceof ResourceManagerReloadListener run) run.onResourceManagerReload(server.getResourceManager());
		NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(new PlayerList(server), null));
	}
	public static Function<ItemStack, String> jeiUids(Class<?>... plugins) throws ReflectiveOperationException {
		Map<Item, ISubtypeInterpreter<ItemStack>> interpreters = new HashMap<>();
		for (Class<?> plugin : plugins) if (plugin.isAnnotationPresent(JeiPlugin.class)) ((IModPlugin) plugin.getConstructor().newInstance()).registerItemSubtypes(interpreters::put);
		return stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()) + Optional.ofNullable(interpreters.get(stack.getItem()))
			.map(subtypes -> subtypes.getSubtypeData(stack, UidContext.Ingredient)).map(data -> ":" + data).orElse("");
	}
}
