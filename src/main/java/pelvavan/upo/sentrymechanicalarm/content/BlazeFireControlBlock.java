/*
 * Block that holds one fire control clipboard. Clicking it with a clipboard puts the clipboard in
 * when the block is empty, and clicking with an empty main hand takes it out. Breaking the block
 * drops the clipboard. Only the server changes the block entity; both sides return the same result
 * so the click counts as handled.
 */
package pelvavan.upo.sentrymechanicalarm.content;

import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public final class BlazeFireControlBlock extends Block implements EntityBlock {
	public BlazeFireControlBlock(Properties properties) {
		super(properties);
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new BlazeFireControlBlockEntity(SentryRegistry.BLAZE_FIRE_CONTROL_BE.get(), pos, state);
	}

	@Override
	protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
			InteractionHand hand, BlockHitResult hit) {
		// A full control or any other item passes on, so the clipboard stays in the hand and the
		// normal block interaction runs.
		if (!stack.is(SentryRegistry.FIRE_CONTROL_CLIPBOARD) || !(level.getBlockEntity(pos) instanceof BlazeFireControlBlockEntity control)
				|| control.hasPermit()) {
			return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
		}
		if (!level.isClientSide()) {
			control.insertClipboard(player, stack);
		}
		// sidedSuccess gives SUCCESS on the client and CONSUME on the server.
		return ItemInteractionResult.sidedSuccess(level.isClientSide());
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		// Taken out only into an empty hand, as on a contraption.
		if (!player.getMainHandItem().isEmpty() || !(level.getBlockEntity(pos) instanceof BlazeFireControlBlockEntity control)
				|| !control.hasPermit()) {
			return InteractionResult.PASS;
		}
		if (!level.isClientSide()) {
			control.extractClipboard(player);
		}
		return InteractionResult.sidedSuccess(level.isClientSide());
	}

	@Override
	protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
		// Create assembles contraptions with the piston flag; the clipboard then travels in the block data.
		if (!movedByPiston && !state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof BlazeFireControlBlockEntity control) {
			// A block state change that keeps the same block is skipped, so the clipboard stays in
			// the block entity.
			Block.popResource(level, pos, control.clipboard());
		}
		super.onRemove(state, level, pos, newState, movedByPiston);
	}
}
