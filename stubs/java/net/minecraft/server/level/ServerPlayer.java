// Stand-in for Minecraft: a player on the server
package net.minecraft.server.level;
import io.netty.buffer.Unpooled;
import java.util.OptionalInt;
import java.util.function.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.*;
import net.minecraft.world.level.GameType;
public class ServerPlayer extends net.minecraft.world.entity.player.Player {
	public static BiConsumer<ServerPlayer, OpenedMenu> menuSink = (player, menu) -> {};
	private int containerCounter;
	public ServerPlayer(ServerLevel level, String name) { super(level, name); }
	public ServerLevel serverLevel() { return (ServerLevel) level(); }
	public boolean setGameMode(GameType mode) { if (gameMode == mode) return false; gameMode = mode; return true; }
	public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
		if (provider == null) return OptionalInt.empty();
		containerCounter = containerCounter % 100 + 1;
		// The previous menu is replaced without being closed, unlike Minecraft, which closes it
		// before opening the new one.
		AbstractContainerMenu menu = provider.createMenu(containerCounter, inventory, this);
		if (menu == null) return OptionalInt.empty();
		RegistryFriendlyByteBuf data = new RegistryFriendlyByteBuf(Unpooled.buffer(), level().registryAccess());
		extraData.accept(data);
		containerMenu = menu;
		menuSink.accept(this, new OpenedMenu(containerCounter, menu.getType(), provider.getDisplayName(), data));
		return OptionalInt.of(containerCounter);
	}
	public record OpenedMenu(int id, MenuType<?> type, Component title, RegistryFriendlyByteBuf data) {}
}
