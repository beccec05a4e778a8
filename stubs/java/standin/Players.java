// Stand-in for the game: a player changing level, logging out, and its client opening the menus the server opens
package standin;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
/**
 * Imitates a level change and logout by only moving the player between levels and posting NeoForge
 * events; openOnClient copies inventory into the local player.
 */
public final class Players {
	private Players() {}
	public static void changeDimension(ServerPlayer player, ServerLevel to) {
		player.level().removeEntity(player);
		player.setLevel(to);
		to.addFreshEntity(player);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
	}
	public static void logOut(ServerPlayer player) {
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
		player.discard();
	}
	static void openOnClient(Host host, ServerPlayer player, ServerPlayer.OpenedMenu opened) {
		if (player != host.player) return;
		Inventory from = player.getInventory(), to = host.localPlayer.getInventory();
		for (int i = 0; i < from.items.size(); i++) to.items.set(i, from.items.get(i).copy());
		to.offhand.set(0, from.offhand.get(0).copy());
		to.selected = from.selected;
		MenuScreens.open(opened.type(), opened.type().create(opened.id(), to, opened.data()), opened.title());
	}
}
