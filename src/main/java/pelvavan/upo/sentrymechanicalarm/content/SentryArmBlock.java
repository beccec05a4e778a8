/*
 * Block of the sentry arm. It is a kinetic block turning about the vertical axis, standing on a
 * floor or hanging from a ceiling, and it is driven through the block it is mounted on. Its dye
 * color is kept in the block state. Clicks dye it, install a gun from the main hand or attach ammo
 * boxes. A sneaking click with an empty main hand, handled as an event, takes off the last box and
 * then the gun. Equipment lives in the block entity's SentryArmInventory, and the block changes it
 * only through that inventory. When the block is replaced by a different block, all of the
 * equipment drops. Both sides run the same ticker, and the block entity splits server and client
 * work.
 */
package pelvavan.upo.sentrymechanicalarm.content;

import com.simibubi.create.content.kinetics.base.KineticBlock;
import com.tacz.guns.api.item.IAmmoBox;
import com.tacz.guns.api.item.IGun;

import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.jetbrains.annotations.Nullable;

public class SentryArmBlock extends KineticBlock implements EntityBlock {
	/**
	 * True when the arm hangs from the underside of a block. It decides which face takes the shaft
	 * and is passed to the muzzle and aim calculations.
	 */
	public static final BooleanProperty CEILING = BooleanProperty.create("ceiling");
	/** 0 is undyed; dye color id n is stored as n + 1. */
	public static final IntegerProperty COLOR_TYPE = IntegerProperty.create("color_type", 0, 16);

	public SentryArmBlock(Properties properties) {
		super(properties);
		// New arms stand on the floor and are undyed until placement or a dye says otherwise.
		registerDefaultState(defaultBlockState().setValue(CEILING, false).setValue(COLOR_TYPE, 0));
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		super.createBlockStateDefinition(builder.add(CEILING, COLOR_TYPE));
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// Placed against the underside of a block, the arm hangs from it.
		return defaultBlockState().setValue(CEILING, context.getClickedFace() == Direction.DOWN);
	}

	@Override
	public Direction.Axis getRotationAxis(BlockState state) {
		return Direction.Axis.Y;
	}

	@Override
	public boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction face) {
		// Driven through the block it is mounted on.
		return face == (state.getValue(CEILING) ? Direction.UP : Direction.DOWN);
	}

	@Override
	protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
			InteractionHand hand, BlockHitResult hit) {
		// Without the arm's block entity there is no inventory to change, so the click passes.
		if (!(level.getBlockEntity(pos) instanceof SentryArmBlockEntity sentry)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
		SentryArmInventory inventory = sentry.ammoBoxHandler();
		if (stack.getItem() instanceof DyeItem dye) {
			// For example, a dye with color id 14 is stored as 15.
			int color = dye.getDyeColor().getId() + 1;
			// Re-applying the current color passes, so no dye is used up.
			if (state.getValue(COLOR_TYPE) == color) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
			if (!level.isClientSide) {
				level.setBlockAndUpdate(pos, state.setValue(COLOR_TYPE, color));
				if (!player.isCreative()) stack.shrink(1);
			}
			return ItemInteractionResult.sidedSuccess(level.isClientSide);
		}
		// tryInstallGun takes the main-hand stack; the client only predicts the outcome.
		if (stack.getItem() instanceof IGun && hand == InteractionHand.MAIN_HAND) {
			boolean installed = level.isClientSide ? inventory.installGun(stack, true) : tryInstallGun(sentry, player);
			// A gun that cannot be installed passes, as does a gun held in the off hand.
			return installed ? ItemInteractionResult.sidedSuccess(level.isClientSide) : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
		}
		if (stack.getItem() instanceof IAmmoBox) {
			// Both sides ask attachBox with their side flag, but only the server consumes the box
			// and plays the sound.
			SentryArmInventory.MountResult result = inventory.attachBox(stack, level.isClientSide);
			if (result == SentryArmInventory.MountResult.ATTACHED) {
				if (!level.isClientSide) {
					if (!player.isCreative()) stack.shrink(1);
					level.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 1f, 1f);
				}
				return ItemInteractionResult.sidedSuccess(level.isClientSide);
			}
			// Any result other than ATTACHED, NO_GUN or MISMATCH shows the boxes-full message.
			// FAIL on both sides keeps the box from being used for anything else on this click.
			if (!level.isClientSide) player.displayClientMessage(Component.translatable(switch (result) {
				case NO_GUN -> "message.sentrymechanicalarm.no_gun";
				case MISMATCH -> "message.sentrymechanicalarm.box_mismatch";
				default -> "message.sentrymechanicalarm.boxes_full";
			}), true);
			return ItemInteractionResult.FAIL;
		}
		return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
	}

	/** Installs the player's main-hand gun; used by a click and by the equip payload. */
	public static boolean tryInstallGun(SentryArmBlockEntity sentry, Player player) {
		ItemStack held = player.getMainHandItem();
		// When installGun returns false nothing was installed and the held stack is left
		// untouched.
		if (!sentry.ammoBoxHandler().installGun(held, false)) return false;
		if (!player.isCreative()) held.shrink(1);
		player.level().playSound(null, sentry.getBlockPos(), SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 1f, 1f);
		return true;
	}

	/**
	 * Sneak-use with an empty main hand takes off the last box, then the gun. It runs as an event
	 * because sneaking skips the block's own use while the off hand holds something.
	 */
	public static void onSneakUse(PlayerInteractEvent.RightClickBlock event) {
		Player player = event.getEntity();
		Level level = event.getLevel();
		// Reacts only to a sneaking main-hand click with an empty hand by a non-spectator on a
		// sentry arm.
		if (!player.isShiftKeyDown() || event.getHand() != InteractionHand.MAIN_HAND || !event.getItemStack().isEmpty()
				|| player.isSpectator() || !(level.getBlockEntity(event.getPos()) instanceof SentryArmBlockEntity sentry)) return;
		SentryArmInventory inventory = sentry.ammoBoxHandler();
		// With neither a gun nor a removable box there is nothing to take, so the event is left
		// alone and normal handling continues. The true flag only checks which box would come off.
		if (!inventory.hasGun() && inventory.removeLastBox(true).isEmpty()) return;
		// Cancelling on both sides keeps the click from also reaching the block or the off-hand
		// item.
		event.setCanceled(true);
		event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide));
		if (level.isClientSide) return;
		// Boxes come off one per click before the gun does.
		ItemStack removed = inventory.removeLastBox(false);
		if (removed.isEmpty()) removed = inventory.removeEquipment().gun();
		// The main hand is known to be empty, so the removed item goes straight into it.
		player.setItemInHand(InteractionHand.MAIN_HAND, removed);
		level.playSound(null, event.getPos(), SoundEvents.ITEM_FRAME_REMOVE_ITEM, SoundSource.BLOCKS, 1f, 1f);
	}

	@Override
	protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
		// Breaking the arm drops what it carries; a dye keeps the block and so its equipment.
		if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof SentryArmBlockEntity sentry) {
			// The gun and the boxes the arm held are taken out together and each non-empty item is
			// dropped at the block.
			SentryArmInventory.RemovedEquipment removed = sentry.ammoBoxHandler().removeEquipment();
			if (!removed.gun().isEmpty()) popResource(level, pos, removed.gun());
			removed.boxes().forEach(box -> popResource(level, pos, box));
		}
		super.onRemove(state, level, pos, newState, movedByPiston);
	}

	@Nullable
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		// Both sides get the same ticker; tick() in the block entity decides what runs on each.
		return type == SentryRegistry.SENTRY_ARM_BE.get() ? (l, pos, s, be) -> ((SentryArmBlockEntity) be).tick() : null;
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return SentryRegistry.SENTRY_ARM_BE.get().create(pos, state);
	}
}
