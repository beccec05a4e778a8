/*
 * Covers the sentry arm as a placed block: placement on floor and ceiling, dyeing, and equipping a
 * gun by hand or by payload. It also covers loading and removing ammo boxes, the automation item
 * handler, and saving and loading. State is read back from the block state, from the block
 * entity's ammoBoxHandler and held item, and from the last chat message the player got. The
 * helpers arm, gun, box and rounds build the fixtures and read round counts.
 */
package pelvavan.upo.sentrymechanicalarm;

import static org.junit.jupiter.api.Assertions.*;
import static pelvavan.upo.sentrymechanicalarm.SentryHost.*;

import com.tacz.guns.api.item.IGun;

import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.*;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import pelvavan.upo.sentrymechanicalarm.content.*;
import pelvavan.upo.sentrymechanicalarm.network.SentryArmEquipPayload;
import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;
import standin.Host;

class SentryArmBlockTest {
	@Test
	void placedOnFloorAndCeilingDyedAndEquippedByHand() throws Exception {
		Host host = start();
		BlockPos chest = new BlockPos(0, 2, 0);
		host.level.setBlockAndUpdate(chest, Blocks.CHEST.defaultBlockState());
		ItemStack arms = new ItemStack(SentryRegistry.SENTRY_ARM_ITEM.get(), 2);
		// The same two-arm stack is used on the chest's top and bottom faces. The lower arm gets
		// CEILING set, and both items are used up.
		use(host, arms, chest, Direction.UP);
		use(host, arms, chest, Direction.DOWN);
		assertFalse(host.level.getBlockState(chest.above()).getValue(SentryArmBlock.CEILING));
		assertTrue(host.level.getBlockState(chest.below()).getValue(SentryArmBlock.CEILING));
		assertTrue(arms.isEmpty());
		ItemStack dye = new ItemStack(new DyeItem(DyeColor.RED, new Item.Properties()), 2);
		use(host, dye, chest.below(), Direction.SOUTH);
		// COLOR_TYPE stores one more than the dye id, and one dye of the two is used.
		assertEquals(DyeColor.RED.getId() + 1, host.level.getBlockState(chest.below()).getValue(SentryArmBlock.COLOR_TYPE));
		assertEquals(1, dye.getCount());
		// The client copy of the block state also shows the ceiling placement.
		assertTrue(host.clientLevel.getBlockState(chest.below()).getValue(SentryArmBlock.CEILING));
		ItemStack rifle = gun();
		use(host, rifle, chest.below(), Direction.SOUTH);
		assertTrue(rifle.isEmpty());
		assertTrue(((SentryArmBlockEntity) host.level.getBlockEntity(chest.below())).ammoBoxHandler().hasGun());
	}

	@Test
	void equippedByPayloadWithTwoBoxesTakenOffBySneakUse() throws Exception {
		Host host = start();
		BlockPos pos = BlockPos.ZERO;
		host.level.setBlockAndUpdate(pos, SentryRegistry.SENTRY_ARM.get().defaultBlockState());
		SentryArmBlockEntity sentry = (SentryArmBlockEntity) host.level.getBlockEntity(pos);
		ItemStack rifle = gun();
		host.player.setItemInHand(InteractionHand.MAIN_HAND, rifle);
		// The first equip payload comes from a spectator and the second from 8 blocks away.
		// Neither mounts the gun.
		host.player.setGameMode(GameType.SPECTATOR);
		PacketDistributor.sendToServer(new SentryArmEquipPayload(pos));
		host.player.setGameMode(GameType.SURVIVAL);
		host.player.setPos(0.5, 0, 8);
		PacketDistributor.sendToServer(new SentryArmEquipPayload(pos));
		assertFalse(sentry.ammoBoxHandler().hasGun());
		host.player.setPos(0.5, 0, 3.5);
		// From 3 blocks away in survival the gun is taken from the hand and mounted.
		PacketDistributor.sendToServer(new SentryArmEquipPayload(pos));
		assertTrue(rifle.isEmpty());
		assertEquals(GUN, ((IGun) sentry.getHeldItem().getItem()).getGunId(sentry.getHeldItem()));

		// A box for another ammo id is refused with box_mismatch and stays in the hand.
		ItemStack mismatched = box(ResourceLocation.parse("test:shell"), 5);
		use(host, mismatched, pos, Direction.SOUTH);
		assertEquals(Component.translatable("message.sentrymechanicalarm.box_mismatch"), host.player.clientMessages.getLast());
		use(host, box(ROUND, 10), pos, Direction.SOUTH);
		// Two boxes fit, and a third is refused with boxes_full, leaving its stack untouched.
		use(host, box(ROUND, 20), pos, Direction.SOUTH);
		ItemStack third = box(ROUND, 30);
		use(host, third, pos, Direction.SOUTH);
		assertEquals(Component.translatable("message.sentrymechanicalarm.boxes_full"), host.player.clientMessages.getLast());
		assertEquals(1, mismatched.getCount());
		assertEquals(1, third.getCount());

		host.player.setShiftKeyDown(true);
		// Sneak-using with an empty hand removes the last box loaded first: the 20-round box, then
		// the 10-round one.
		for (int rounds : new int[] {20, 10}) {
			use(host, ItemStack.EMPTY, pos, Direction.SOUTH);
			assertEquals(rounds, rounds(host.player.getMainHandItem()));
		}
		// Once both boxes are gone, the next sneak-use takes the gun itself.
		use(host, ItemStack.EMPTY, pos, Direction.SOUTH);
		assertInstanceOf(IGun.class, host.player.getMainHandItem().getItem());
		assertFalse(sentry.ammoBoxHandler().hasGun());
	}

	@Test
	void automationAndSaving() throws Exception {
		Host host = start();
		BlockPos pos = BlockPos.ZERO;
		SentryArmBlockEntity sentry = arm(host, pos, 0);
		IItemHandler automation = host.level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.DOWN);
		// Through the automation handler, an empty box is accepted into slot 1 and a second box
		// comes back as remainder.
		assertTrue(automation.insertItem(1, box(ROUND, 0), false).isEmpty());
		assertFalse(automation.insertItem(1, box(ROUND, 5), false).isEmpty());
		// Nothing can be pulled from slot 0, while slot 1 gives back the drained box.
		assertTrue(automation.extractItem(0, 1, false).isEmpty());
		assertEquals(0, rounds(automation.extractItem(1, 1, false)));
		assertTrue(automation.getStackInSlot(1).isEmpty());

		// After a save and load, the equipment tag is present and the held gun matches. The
		// 30-round box is also intact.
		CompoundTag saved = sentry.saveWithFullMetadata(host.level.registryAccess());
		SentryArmBlockEntity loaded = SentryRegistry.SENTRY_ARM_BE.get().create(pos, sentry.getBlockState());
		loaded.loadWithComponents(saved, host.level.registryAccess());
		assertTrue(saved.contains("Equipment"));
		assertTrue(ItemStack.matches(sentry.getHeldItem(), loaded.getHeldItem()));
		assertEquals(30, rounds(loaded.ammoBoxHandler().getStackInSlot(0)));
	}
}
