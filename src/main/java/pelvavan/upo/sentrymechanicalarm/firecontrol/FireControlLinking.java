/*
 * Pairs sentry arms with blaze fire controls through two wrench clicks. The first valid click
 * stores a weak reference per server player and sends its position to that client. The second
 * click always consumes the pending choice and, if the two blocks are of different types, loaded
 * and in range, links the sentry to the control's endpoint. The client mirrors the selection from
 * the payload together with its level, so a stale marker is hidden in another dimension. A click
 * with another item, a dimension change or a logout drops the pending selection.
 */
package pelvavan.upo.sentrymechanicalarm.firecontrol;

import com.simibubi.create.AllItems;
import com.simibubi.create.AllTags;

import pelvavan.upo.sentrymechanicalarm.content.BlazeFireControlBlockEntity;
import pelvavan.upo.sentrymechanicalarm.content.SentryArmBlockEntity;
import pelvavan.upo.sentrymechanicalarm.network.FireControlSelectionPayload;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public final class FireControlLinking {
	/**
	 * Weak keys let departed player objects be collected; the block entity itself is also only
	 * weakly held, so a pending choice never keeps it alive.
	 */
	private static final Map<ServerPlayer, WeakReference<BlockEntity>> SERVER_SELECTIONS = new WeakHashMap<>();
	private static final Map<Player,ClientSelection> CLIENT_SELECTIONS = new WeakHashMap<>();

	private FireControlLinking() {
	}

	public static boolean isWrench(ItemStack stack) {
		// Besides Create's wrench, any item whose description id contains "wrench" counts.
		return AllItems.WRENCH.isIn(stack) || stack.getItem().getDescriptionId().contains("wrench");
	}

	public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
		Player player = event.getEntity();
		// Off-hand events and events where block use is already denied are ignored.
		if (event.getHand() != InteractionHand.MAIN_HAND || player.isSpectator() || event.getUseBlock().isFalse()) return;
		ItemStack held = event.getItemStack();
		if (!isWrench(held)) {
			// Clicking a block with anything else abandons a pending choice.
			clearSelection(player);
			return;
		}

		Level level = event.getLevel();
		BlockEntity clicked = FireControlLinks.loadedBlockEntity(level,event.getPos());
		if (!(clicked instanceof SentryArmBlockEntity) && !(clicked instanceof BlazeFireControlBlockEntity)) return;
		// Leave sneak-wrenching a sentry to Create's pickup behaviour
		if (clicked instanceof SentryArmBlockEntity && player.isShiftKeyDown() && AllItems.WRENCH.isIn(held)
				&& AllTags.AllBlockTags.WRENCH_PICKUP.matches(clicked.getBlockState())) {
			clearSelection(player);
			return;
		}

		// The event is cancelled on both sides so the block's own use does not run; selection
		// itself happens only on the server after the reach and build-permission checks.
		event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide));
		event.setCanceled(true);
		if (player instanceof ServerPlayer server && server.canInteractWithBlock(event.getPos(),0) && level.mayInteract(server,event.getPos())) {
			select(server,level,clicked);
		}
	}

	private static void clearSelection(Player player) {
		if (player instanceof ServerPlayer server && SERVER_SELECTIONS.remove(server) != null) {
			sendSelection(server,null);
		}
	}

	private static void select(ServerPlayer player, Level level, BlockEntity clicked) {
		// Removing first means the second click ends the pending selection whatever the outcome
		// below.
		WeakReference<BlockEntity> pending = SERVER_SELECTIONS.remove(player);
		if (pending == null) {
			SERVER_SELECTIONS.put(player,new WeakReference<>(clicked));
			sendSelection(player,clicked.getBlockPos());
			feedback(player, clicked instanceof SentryArmBlockEntity ? "select_sentry" : "select_fire_control");
			return;
		}
		sendSelection(player,null);

		BlockEntity first = pending.get();
		// The first block is rejected if it was collected, is in another level, was removed, can
		// no longer be used by the player, or is no longer the loaded entity at its position.
		if (first == null || first.getLevel() != level || first.isRemoved() || !level.mayInteract(player,first.getBlockPos())
				|| FireControlLinks.loadedBlockEntity(level,first.getBlockPos()) != first) {
			feedback(player, "invalid_pair");
		} else if (first == clicked) {
			feedback(player, "cancelled");
		} else if (first.getType() == clicked.getType()) {
			feedback(player, "invalid_pair");
		} else if (!FireControlLinks.inRange(level,first.getBlockPos(),clicked.getBlockPos())) {
			feedback(player, "distance_too_far");
		} else {
			// Either click order works; the two casts pick the sentry and the control out of the
			// pair.
			SentryArmBlockEntity sentry = first instanceof SentryArmBlockEntity ? (SentryArmBlockEntity) first : (SentryArmBlockEntity) clicked;
			BlazeFireControlBlockEntity control = first instanceof BlazeFireControlBlockEntity ? (BlazeFireControlBlockEntity) first
					: (BlazeFireControlBlockEntity) clicked;
			sentry.setFireControlLink(control.endpoint());
			level.playSound(null,sentry.getBlockPos(),SoundEvents.EXPERIENCE_ORB_PICKUP,SoundSource.BLOCKS,1,1);
		}
	}

	private static void feedback(ServerPlayer player, String key) {
		player.displayClientMessage(Component.translatable("message.sentrymechanicalarm." + key),true);
	}

	private static void sendSelection(ServerPlayer player, @Nullable BlockPos pos) {
		PacketDistributor.sendToPlayer(player,new FireControlSelectionPayload(Optional.ofNullable(pos)));
	}

	public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
		if (event.getEntity() instanceof ServerPlayer player && SERVER_SELECTIONS.remove(player) != null) {
			sendSelection(player,null);
		}
	}

	public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		// On logout no packet is sent; the entry is simply dropped.
		SERVER_SELECTIONS.remove(event.getEntity());
	}

	public static void receiveSelection(Player player, Optional<BlockPos> pos) {
		if (pos.isPresent()) CLIENT_SELECTIONS.put(player, new ClientSelection(new WeakReference<>(player.level()),pos.get()));
		else CLIENT_SELECTIONS.remove(player);
	}

	@Nullable
	public static BlockPos clientSelection(Player player) {
		ClientSelection selection = CLIENT_SELECTIONS.get(player);
		// A selection recorded in another level is treated as absent.
		return selection != null && selection.level().get() == player.level() ? selection.pos() : null;
	}

	private record ClientSelection(WeakReference<Level> level, BlockPos pos) {
	}
}
