// Stand-in for Minecraft: screen factories per menu type; opens the screen of a client menu
package net.minecraft.client.gui.screens;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
public class MenuScreens {
	public static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();
	@SuppressWarnings("unchecked")
	public static <T extends AbstractContainerMenu> Screen open(MenuType<?> type, T menu, Component title) {
		ScreenConstructor<T, ?> factory = (ScreenConstructor<T, ?>) SCREENS.get(type);
		// With no factory registered this returns null, whereas Minecraft logs a warning and opens
		// nothing.
		if (factory == null) return null;
		Minecraft mc = Minecraft.getInstance();
		Screen screen = factory.create(menu, mc.player.getInventory(), title);
		mc.player.containerMenu = menu;
		mc.setScreen(screen);
		return screen;
	}
	public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
		U create(T menu, Inventory playerInventory, Component title);
	}
}
