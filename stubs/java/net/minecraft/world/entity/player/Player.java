// Stand-in for Minecraft: a player
package net.minecraft.world.entity.player;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.*;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.AABB;
public class Player extends LivingEntity {
	private final String name;
	protected final Inventory inventory = new Inventory(this);
	public AbstractContainerMenu containerMenu;
	protected GameType gameMode = GameType.SURVIVAL;
	public final List<Component> clientMessages = new ArrayList<>();
	public Player(Level level, String name) {
		super(EntityType.PLAYER, level);
		this.name = name;
		// The UUID is derived from the name in offline-player form, unlike Minecraft, where it
		// comes from the player's game profile.
		uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}
	public Inventory getInventory() { return inventory; }
	public Component getName() { return Component.literal(name); }
	public boolean isCreative() { return gameMode == GameType.CREATIVE; }
	public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }
	/**
	 * Keeps the message in clientMessages, unlike Minecraft, where only a server player sends it
	 * to the client.
	 */
	public void displayClientMessage(Component message, boolean overlay) { clientMessages.add(message); }
	public double blockInteractionRange() { return 4.5; }
	public boolean canInteractWithBlock(BlockPos pos, double extra) { double r = blockInteractionRange() + extra; return new AABB(pos).distanceToSqr(getEyePosition()) < r * r; }
	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return switch (slot) { case MAINHAND -> inventory.getSelected(); case OFFHAND -> inventory.offhand.get(0); default -> inventory.armor.get(slot.ordinal() - 2); };
	}
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		switch (slot) { case MAINHAND -> inventory.items.set(inventory.selected, stack); case OFFHAND -> inventory.offhand.set(0, stack); default -> inventory.armor.set(slot.ordinal() - 2, stack); }
	}
	public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) { return OptionalInt.empty(); }
}
