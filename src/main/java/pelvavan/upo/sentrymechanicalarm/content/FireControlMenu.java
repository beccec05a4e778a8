/*
 * Menu with no slots that only carries the session id and applies edits. The screen calls edit()
 * on the client and the server calls it for the edit payload. Each side removes a target or
 * toggles the mode on the held clipboard, and edits under another session are dropped. The menu
 * stays valid only while a clipboard is in either hand.
 */
package pelvavan.upo.sentrymechanicalarm.content;

import pelvavan.upo.sentrymechanicalarm.firecontrol.FireControlPermitRegistration;
import pelvavan.upo.sentrymechanicalarm.firecontrol.PermitData;
import pelvavan.upo.sentrymechanicalarm.firecontrol.PermitTarget;
import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * A slotless menu over the clipboard in the player's hand. Both sides edit the held stack the same
 * way, so the screen shows an edit before the server's copy syncs back.
 */
public final class FireControlMenu extends AbstractContainerMenu {
	private final UUID session;

	public FireControlMenu(int id, UUID session) {
		super(FireControlPermitRegistration.MENU.get(), id);
		this.session = session;
	}

	public UUID session() {
		return session;
	}

	/**
	 * The main hand is searched first, the order in which hands are used, so this is the stack that
	 * opened the menu.
	 */
	public static ItemStack clipboard(Player player) {
		for (InteractionHand hand : InteractionHand.values()) {
			ItemStack stack = player.getItemInHand(hand);
			if (stack.is(SentryRegistry.FIRE_CONTROL_CLIPBOARD)) {
				return stack;
			}
		}
		return ItemStack.EMPTY;
	}

	/** Removes the target, or toggles safe-list mode when none is given. */
	public void edit(Player player, UUID session, Optional<PermitTarget> target) {
		ItemStack stack = clipboard(player);
		// A session mismatch, such as an edit meant for a menu opened earlier with the same
		// container id, changes nothing; so does having no clipboard in hand.
		if (!this.session.equals(session) || stack.isEmpty()) {
			return;
		}
		PermitData permit = PermitData.read(stack);
		// A present target is removed, an empty one toggles the mode, and the result is written
		// back to the stack.
		target.map(permit::remove).orElseGet(permit::toggleMode).write(stack);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		// There are no slots, so shift-clicking moves nothing.
		return ItemStack.EMPTY;
	}

	@Override
	public boolean stillValid(Player player) {
		return !clipboard(player).isEmpty();
	}
}
