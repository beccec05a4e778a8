// Stand-in for Minecraft: a menu type that builds its client menu
package net.minecraft.world.inventory;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.network.IContainerFactory;
public class MenuType<T extends AbstractContainerMenu> implements IMenuTypeExtension<T> {
	private final MenuSupplier<T> supplier;
	public MenuType(MenuSupplier<T> supplier) { this.supplier = supplier; }
	public T create(int id, Inventory inventory, RegistryFriendlyByteBuf data) { return supplier instanceof IContainerFactory<T> f ? f.create(id, inventory, data) : supplier.create(id, inventory); }
	public interface MenuSupplier<T extends AbstractContainerMenu> { T create(int id, Inventory inventory); }
}
