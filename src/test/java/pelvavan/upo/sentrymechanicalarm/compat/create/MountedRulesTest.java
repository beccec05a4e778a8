/*
 * Tests two rules for sentries carried on Create contraptions without running a level: how
 * MountedSentryAmmo.takeRound draws one round from an item handler, and how
 * FireControlMovementBehaviour.selectControl picks a fire control actor for a sentry actor. load()
 * runs once for the class and registers ammo ids A and B, which the boxes and loose ammo use.
 */
package pelvavan.upo.sentrymechanicalarm.compat.create;

import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IAmmoBox;
import com.tacz.guns.api.item.builder.AmmoItemBuilder;
import com.tacz.guns.init.ModItems;
import com.tacz.guns.resource.index.CommonAmmoIndex;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import net.neoforged.neoforge.items.ItemStackHandler;
import org.junit.jupiter.api.*;
import pelvavan.upo.sentrymechanicalarm.CreateSentryMechanicalArm;
import pelvavan.upo.sentrymechanicalarm.client.SentryClient;
import pelvavan.upo.sentrymechanicalarm.firecontrol.FireControlLinks.Endpoint;
import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;
import standin.Host;

class MountedRulesTest {
	static final ResourceLocation A = ResourceLocation.parse("test:a"), B = ResourceLocation.parse("test:b");

	@BeforeAll static void load() throws Exception {
		Host.load(CreateSentryMechanicalArm.class, SentryClient.class);
		TimelessAPI.registerAmmo(A, new CommonAmmoIndex(10));
		TimelessAPI.registerAmmo(B, new CommonAmmoIndex(10));
	}

	static ItemStack box(ResourceLocation ammo, int rounds, boolean creative) {
		ItemStack box = ModItems.AMMO_BOX.toStack();
		ModItems.edit(box, tag -> { tag.putString("AmmoId", ammo.toString()); tag.putInt("AmmoCount", rounds); tag.putBoolean("Creative", creative); });
		return box;
	}

	/**
	 * Returns the takeRound result followed by each slot's remaining amount: the round count for
	 * ammo boxes and the stack count for anything else. For example, "true 5 1 0 1 0" means a
	 * round was found and slot 2 went from 1 to 0.
	 */
	static String take(ItemStackHandler storage, ResourceLocation caliber, boolean simulate) {
		StringBuilder left = new StringBuilder().append(MountedSentryAmmo.takeRound(storage, caliber, simulate));
		for (int slot = 0; slot < storage.getSlots(); slot++) {
			ItemStack stack = storage.getStackInSlot(slot);
			left.append(' ').append(stack.getItem() instanceof IAmmoBox box ? box.getAmmoCount(stack) : stack.getCount());
		}
		return left.toString();
	}

	/** Slots in order; a box of another caliber is skipped, not read as loose ammo; loose ammo matches by ammo id, other items by item id. */
	@Test void roundsComeFromTheFirstSlotThatCanSupplyThem() {
		ItemStackHandler storage = new ItemStackHandler(5);
		List<ItemStack> stacks = List.of(box(B, 5, false), AmmoItemBuilder.create().setId(A).build(), AmmoItemBuilder.create().setId(A).build(), box(A, 1, false), box(A, 0, true));
		for (int slot = 0; slot < 5; slot++) storage.setStackInSlot(slot, stacks.get(slot));
		// Slot 1's loose ammo is given an unparsable id, so it never matches A even though it was
		// built as A; slot 2 is then the first loose round of A.
		ModItems.edit(storage.getStackInSlot(1), tag -> tag.putString("AmmoId", "Bad Id"));
		assertEquals("true 5 1 1 1 0", take(storage, A, true));
		// The first real take empties slot 2. The next one passes the B box and the bad loose
		// round and takes the single round in slot 3's A box.
		assertEquals("true 5 1 0 1 0", take(storage, A, false));
		assertEquals("true 5 1 0 0 0", take(storage, A, false));
		ItemStack creative = storage.getStackInSlot(4);
		// With every ordinary source of A spent, the creative box in slot 4 supplies the round,
		// its count stays 0, and the very same stack remains in the slot.
		assertEquals("true 5 1 0 0 0", take(storage, A, false));
		assertSame(creative, storage.getStackInSlot(4));
		// Asking for B takes from slot 0's box, 5 down to 4, so the earlier passes only skipped
		// it.
		assertEquals("true 4 1 0 0 0", take(storage, B, false));
		ItemStackHandler flesh = new ItemStackHandler(1);
		flesh.setStackInSlot(0, new ItemStack(Items.ROTTEN_FLESH, 2));
		// A plain item matches when its item id is the requested id: rotten flesh pays one round
		// as itself, and asked for A it returns false with the count unchanged.
		assertEquals("true 1", take(flesh, ResourceLocation.parse("minecraft:rotten_flesh"), false));
		assertEquals("false 1", take(flesh, A, false));
	}

	static MovementContext actor(Contraption contraption, int x, Block block, CompoundTag data) {
		contraption.addBlock(null, new StructureBlockInfo(new BlockPos(x, 0, 0), block.defaultBlockState(), data));
		return contraption.getActors().getLast().getRight();
	}

	static CompoundTag control(UUID id) {
		CompoundTag tag = new CompoundTag();
		tag.putUUID("ControlId", id);
		return tag;
	}

	@Test void selectControlTakesTheOnlyControlOrTheExplicitlyLinkedOne() {
		Contraption contraption = new Contraption();
		contraption.anchor = new BlockPos(10, 0, 0);
		UUID first = UUID.randomUUID(), second = UUID.randomUUID();
		MovementContext sentry = actor(contraption, 0, SentryRegistry.SENTRY_ARM.get(), new CompoundTag());
		MovementContext one = actor(contraption, 1, SentryRegistry.BLAZE_FIRE_CONTROL.get(), control(first));
		assertSame(one, FireControlMovementBehaviour.selectControl(sentry));
		MovementContext two = actor(contraption, 2, SentryRegistry.BLAZE_FIRE_CONTROL.get(), control(second));
		// One control on the contraption is chosen without any link, but a second, unlinked one
		// makes the choice ambiguous and gives null.
		assertNull(FireControlMovementBehaviour.selectControl(sentry));
		// The endpoint lies at (12, 0, 0), which is local x 2 plus the anchor's 10, so it is the
		// second control's position, and it carries the second control's id.
		sentry.blockEntityData.put("FireControlLink", new Endpoint(new BlockPos(12, 0, 0), second).save());
		assertSame(two, FireControlMovementBehaviour.selectControl(sentry));
		sentry.blockEntityData.put("FireControlLink", new Endpoint(new BlockPos(12, 0, 0), first).save());
		assertNull(FireControlMovementBehaviour.selectControl(sentry), "a link whose id is not the control's there is no link");
	}
}
