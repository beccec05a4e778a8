/*
 * Clipboard item that records the targets of a permit. Using it opens the slotless FireControlMenu
 * under a new session id. Right-clicking a living entity with it adds that entity to the permit on
 * the server and cancels the interaction on both sides, so nothing else handles that click.
 * record() compares the permit before and after the add to tell a new target from one already
 * recorded.
 */
package pelvavan.upo.sentrymechanicalarm.content;

import pelvavan.upo.sentrymechanicalarm.firecontrol.PermitData;
import pelvavan.upo.sentrymechanicalarm.firecontrol.PermitTarget;
import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public final class FireControlClipboardItem extends Item {
	public FireControlClipboardItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		if (!level.isClientSide()) {
			// A fresh session per opening, so edits sent to an earlier menu with the same container id are ignored.
			UUID session = UUID.randomUUID();
			// The session is written into the open buffer so the client's menu is built with the
			// same id that its later edits must carry.
			player.openMenu(new SimpleMenuProvider((id, inventory, opener) -> new FireControlMenu(id, session), stack.getHoverName()),
					buffer -> buffer.writeUUID(session));
		}
		return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
	}

	// Specific comes first; when it handles the click the client sends no plain interaction.
	public static void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
		interact(event, event.getTarget());
	}

	public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
		interact(event, event.getTarget());
	}

	private static <E extends PlayerInteractEvent & ICancellableEvent> void interact(E event, Entity target) {
		ItemStack stack = event.getItemStack();
		// Other items and non-living entities return without cancelling, leaving the normal
		// interaction in place.
		if (!stack.is(SentryRegistry.FIRE_CONTROL_CLIPBOARD) || !(target instanceof LivingEntity living)) {
			return;
		}
		if (!event.getLevel().isClientSide()) {
			record(event.getEntity(), stack, living);
		}
		// Cancelling with a result ends the interaction on both sides, while only the server
		// writes the record.
		event.setCancellationResult(InteractionResult.sidedSuccess(event.getLevel().isClientSide()));
		event.setCanceled(true);
	}

	public static void record(Player player, ItemStack stack, LivingEntity target) {
		PermitData permit = PermitData.read(stack);
		PermitData updated = permit.add(PermitTarget.of(target));
		// An unchanged permit after the add means the target was already in it, and then the stack
		// is not rewritten.
		boolean added = !updated.equals(permit);
		if (added) {
			updated.write(stack);
		}
		// Passing true shows the message on the action bar rather than in chat.
		player.displayClientMessage(Component.translatable(added ? "message.sentrymechanicalarm.target_recorded"
				: "message.sentrymechanicalarm.target_already_recorded", target.getName()), true);
	}
}
