/*
 * Block entity of the fire control. It has a one-slot inventory for the clipboard, an id kept
 * across saves, and a short emoticon shown after each insertion or removal. Sentry arms link to
 * its endpoint, the position plus that id, and a linked arm reads permit() every tick to build its
 * target filter. Insertion and extraction both go through changed(), which sets the emoticon,
 * plays a sound and pushes an update so clients see the new state.
 */
package pelvavan.upo.sentrymechanicalarm.content;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import pelvavan.upo.sentrymechanicalarm.firecontrol.FireControlLinks;
import pelvavan.upo.sentrymechanicalarm.firecontrol.PermitData;
import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public final class BlazeFireControlBlockEntity extends SmartBlockEntity {
	/**
	 * How long the emoticon shows after each change: 60 ticks, three seconds at the standard 20
	 * ticks per second.
	 */
	private static final int EMOTICON_TICKS = 60;
	private static final Emoticon PERMIT_IN = new Emoticon("^o^", 0xFFB030, 0.15f, -0.1f);
	private static final Emoticon PERMIT_OUT = new Emoticon("o_O", 0x80D0FF, -0.15f, 0.1f);

	/**
	 * Links name this id as well as the position, so a control rebuilt at the same spot is a
	 * different endpoint.
	 */
	private UUID controlId = UUID.randomUUID();
	/**
	 * A single slot, always accessed at index 0.
	 */
	private final ItemStackHandler inventory = new ItemStackHandler(1);
	/**
	 * Until changed() first runs, the face is PERMIT_IN with an end time of 0, so emoticonTicks
	 * returns 0 and nothing is shown.
	 */
	private Emoticon emoticon = PERMIT_IN;
	// Kept as the game time it ends, so neither side needs to tick it down.
	private long emoticonEnd;

	public BlazeFireControlBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	@Override
	public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
	}

	public FireControlLinks.Endpoint endpoint() {
		return new FireControlLinks.Endpoint(getBlockPos(), controlId);
	}

	public ItemStack clipboard() {
		return inventory.getStackInSlot(0);
	}

	public boolean hasPermit() {
		return !clipboard().isEmpty();
	}

	/** Null without a clipboard, so linked sentries keep their default targets. */
	@Nullable
	public PermitData permit() {
		return clipboard().is(SentryRegistry.FIRE_CONTROL_CLIPBOARD) ? PermitData.read(clipboard()) : null;
	}

	public Emoticon emoticon() {
		return emoticon;
	}

	public int emoticonTicks() {
		// With the end at 1060 and a game time of 1000 this gives 60. Once the end time has passed
		// it is held at 0, and a block entity with no level also gives 0.
		return level == null ? 0 : (int) Math.max(0, emoticonEnd - level.getGameTime());
	}

	void insertClipboard(Player player, ItemStack held) {
		// Only one clipboard moves in, even from a larger held stack; creative players keep
		// theirs.
		inventory.setStackInSlot(0, held.copyWithCount(1));
		if (!player.isCreative()) {
			held.shrink(1);
		}
		changed(PERMIT_IN, SoundEvents.ITEM_FRAME_ADD_ITEM);
	}

	void extractClipboard(Player player) {
		// The player is given the clipboard before the slot is cleared, so what they receive is
		// the stack that was stored.
		ItemHandlerHelper.giveItemToPlayer(player, clipboard());
		inventory.setStackInSlot(0, ItemStack.EMPTY);
		changed(PERMIT_OUT, SoundEvents.ITEM_FRAME_REMOVE_ITEM);
	}

	private void changed(Emoticon face, SoundEvent sound) {
		emoticon = face;
		// The end is stored as an absolute game time, so a client that receives it computes the
		// remaining ticks itself.
		emoticonEnd = level.getGameTime() + EMOTICON_TICKS;
		level.playSound(null, getBlockPos(), sound, SoundSource.BLOCKS, 1f, 1f);
		notifyUpdate();
	}

	@Override
	protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
		super.write(tag, registries, clientPacket);
		tag.putUUID("ControlId", controlId);
		tag.put("Inventory", inventory.serializeNBT(registries));
		// Emoticon state goes only into client packets. A control reloaded from disk therefore
		// starts with no emoticon showing.
		if (clientPacket) {
			tag.putBoolean("PermitIn", emoticon == PERMIT_IN);
			tag.putLong("EmoticonEnd", emoticonEnd);
		}
	}

	@Override
	protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
		super.read(tag, registries, clientPacket);
		// A tag without ControlId keeps the random id generated at construction.
		if (tag.hasUUID("ControlId")) {
			controlId = tag.getUUID("ControlId");
		}
		inventory.deserializeNBT(registries, tag.getCompound("Inventory"));
		if (clientPacket) {
			// The boolean selects between the only two faces there are.
			emoticon = tag.getBoolean("PermitIn") ? PERMIT_IN : PERMIT_OUT;
			emoticonEnd = tag.getLong("EmoticonEnd");
		}
	}

	public record Emoticon(String text, int color, float offsetX, float offsetZ) {
	}
}
