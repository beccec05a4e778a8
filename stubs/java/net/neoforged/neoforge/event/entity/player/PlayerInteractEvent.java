// Stand-in for NeoForge: a player's hand interactions, posted before vanilla handles them
package net.neoforged.neoforge.event.entity.player;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.util.TriState;
public abstract class PlayerInteractEvent extends PlayerEvent {
	private final InteractionHand hand;
	private final BlockPos pos;
	private InteractionResult cancellationResult = InteractionResult.PASS;
	protected PlayerInteractEvent(Player player, InteractionHand hand, BlockPos pos) { super(player); this.hand = hand; this.pos = pos; }
	public InteractionHand getHand() { return hand; }
	public ItemStack getItemStack() { return getEntity().getItemInHand(hand); }
	public BlockPos getPos() { return pos; }
	public Level getLevel() { return getEntity().level(); }
	public InteractionResult getCancellationResult() { return cancellationResult; }
	public void setCancellationResult(InteractionResult result) { cancellationResult = result; }
	public static class RightClickBlock extends PlayerInteractEvent implements ICancellableEvent {
		/**
		 * These change only through cancelling in this stub; NeoForge also has setUseBlock and
		 * setUseItem.
		 */
		private TriState useBlock = TriState.DEFAULT, useItem = TriState.DEFAULT;
		public RightClickBlock(Player player, InteractionHand hand, BlockPos pos) { super(player, hand, pos); }
		@Override public void setCanceled(boolean canceled) {
			ICancellableEvent.super.setCanceled(canceled);
			if (canceled) { useBlock = TriState.FALSE; useItem = TriState.FALSE; }
		}
		public TriState getUseBlock() { return useBlock; }
		public TriState getUseItem() { return useItem; }
	}
	public static class EntityInteract extends PlayerInteractEvent implements ICancellableEvent {
		private final Entity target;
		public EntityInteract(Player player, InteractionHand hand, Entity target) { super(player, hand, target.blockPosition()); this.target = target; }
		public Entity getTarget() { return target; }
	}
	public static class EntityInteractSpecific extends PlayerInteractEvent implements ICancellableEvent {
		private final Entity target;
		public EntityInteractSpecific(Player player, InteractionHand hand, Entity target) { super(player, hand, target.blockPosition()); this.target = target; }
		public Entity getTarget() { return target; }
	}
}
