/*
 * Drives a fire control block through its whole life with a linked sentry arm. A wrench links the
 * two, and a permit clipboard placed in the control then decides which of two animals the sentry
 * shoots. The control is saved and reloaded to check that it keeps both the link endpoint and the
 * clipboard. An empty hand then takes the clipboard back out, and a rewritten permit goes in. Each
 * phase is judged by targets being removed within a tick budget and by the emoticon state held in
 * the client-side copy of the block entity.
 */
package pelvavan.upo.sentrymechanicalarm;

import static org.junit.jupiter.api.Assertions.*;
import static pelvavan.upo.sentrymechanicalarm.SentryHost.*;

import com.simibubi.create.AllItems;
import java.util.List;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import pelvavan.upo.sentrymechanicalarm.content.*;
import pelvavan.upo.sentrymechanicalarm.firecontrol.*;
import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;
import standin.Host;

class BlazeFireControlTest {
	@Test
	void linkedSentryFollowsThePermitHeldByHand() throws Exception {
		Host host = start();
		BlockPos at = new BlockPos(-2, 0, 2);
		SentryArmBlockEntity sentry = arm(host, BlockPos.ZERO, 64);
		// The 30-round box goes in before the control exists, so the sentry has ammunition for
		// every phase below.
		use(host, box(ROUND, 30), BlockPos.ZERO, Direction.SOUTH);
		host.level.setBlockAndUpdate(at, SentryRegistry.BLAZE_FIRE_CONTROL.get().defaultBlockState());
		BlazeFireControlBlockEntity control = (BlazeFireControlBlockEntity) host.level.getBlockEntity(at);
		// The wrench is used on the control first and on the sentry second. That pair of clicks is
		// what makes the link checked on the next line.
		for (BlockPos pos : new BlockPos[] {at, BlockPos.ZERO}) use(host, new ItemStack(AllItems.WRENCH.get()), pos, Direction.UP);
		assertEquals(control.endpoint(), sentry.fireControlLink());
		// The cow stands east of the sentry and the zombie west of it, so each permit can be seen
		// to pick one side.
		Cow cow = spawn(host, EntityType.COW, 4.5, 1, 0.5);
		Zombie zombie = spawn(host, EntityType.ZOMBIE, -5.5, 1, 0.5);

		ItemStack clipboard = new ItemStack(SentryRegistry.FIRE_CONTROL_CLIPBOARD.get());
		// With the flag false and only the cow listed, the cow is shot and the zombie is left at
		// full health, even though it is a monster.
		new PermitData(false, List.of(PermitTarget.of(cow))).write(clipboard);
		use(host, clipboard, at, Direction.UP);
		// The control takes the whole held stack, leaving the hand empty.
		assertTrue(clipboard.isEmpty());
		assertEmoticon(host, at, "^o^");
		// A result below the 600-tick budget means the cow was removed before time ran out.
		assertTrue(host.tickUntil(cow::isRemoved, 600) < 600);
		// The 60 idle ticks give the sentry time to fire on the zombie if the permit were ignored.
		// They also run the emoticon counter, which assertEmoticon expects at 60, down to 0.
		host.tickUntil(() -> false, 60);
		assertEquals(zombie.getMaxHealth(), zombie.getHealth());
		assertEquals(0, ((BlazeFireControlBlockEntity) host.clientLevel.getBlockEntity(at)).emoticonTicks());

		CompoundTag saved = control.saveWithFullMetadata(host.level.registryAccess());
		BlazeFireControlBlockEntity loaded = SentryRegistry.BLAZE_FIRE_CONTROL_BE.get().create(at, control.getBlockState());
		loaded.loadWithComponents(saved, host.level.registryAccess());
		assertEquals(control.endpoint(), loaded.endpoint());
		assertTrue(ItemStack.matches(control.clipboard(), loaded.clipboard()));

		// An empty hand takes the clipboard out whole, with its targets unchanged, into the main
		// hand.
		use(host, ItemStack.EMPTY, at, Direction.UP);
		ItemStack taken = host.player.getMainHandItem();
		assertEquals(PermitData.read(taken).targets(), List.of(PermitTarget.of(cow)));
		assertFalse(control.hasPermit());
		assertEmoticon(host, at, "o_O");
		// With no permit in the control, the zombie is now fired on.
		assertTrue(host.tickUntil(zombie::isRemoved, 600) < 600);

		// The taken stack is rewritten with the flag set and only the player listed. The new cow
		// is then shot while the player keeps full health.
		new PermitData(true, List.of(PermitTarget.of(host.player))).write(taken);
		use(host, taken, at, Direction.UP);
		Cow cow2 = spawn(host, EntityType.COW, 4.5, 1, 0.5);
		assertTrue(host.tickUntil(cow2::isRemoved, 600) < 600);
		assertEquals(host.player.getMaxHealth(), host.player.getHealth());
	}

	/**
	 * Reads the client level's copy, so this checks what was synced to the client, and checks that
	 * the timer was freshly set to 60.
	 */
	private static void assertEmoticon(Host host, BlockPos at, String text) {
		BlazeFireControlBlockEntity client = (BlazeFireControlBlockEntity) host.clientLevel.getBlockEntity(at);
		assertEquals(text, client.emoticon().text());
		assertEquals(60, client.emoticonTicks());
	}
}
