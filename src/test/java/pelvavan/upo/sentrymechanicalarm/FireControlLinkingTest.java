/*
 * Checks linking a sentry arm to a fire control with the wrench, starting from either block, and
 * the chat feedback each click gives. The pending selection is read on the client through
 * clientSelection. The click helper compares each click's last chat message with an expected
 * translation key, or checks that no message was added. Later steps show the selection being
 * dropped by using another item, by changing dimension and by logging out.
 */
package pelvavan.upo.sentrymechanicalarm;

import static org.junit.jupiter.api.Assertions.*;
import static pelvavan.upo.sentrymechanicalarm.SentryHost.*;

import com.simibubi.create.AllItems;
import net.minecraft.core.*;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.Test;
import pelvavan.upo.sentrymechanicalarm.content.*;
import pelvavan.upo.sentrymechanicalarm.firecontrol.*;
import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;
import standin.*;

class FireControlLinkingTest {
	@Test
	void wrenchLinksEitherWayWithFeedbackAndDropsTheSelection() throws Exception {
		Host host = start();
		// b is 2 blocks east of a, and c is the control, 2 west and 2 south. far is a second
		// control raised 5 blocks up and 5 east.
		BlockPos a = BlockPos.ZERO, b = new BlockPos(2, 0, 0), c = new BlockPos(-2, 0, 2), far = new BlockPos(5, 5, 0);
		SentryArmBlockEntity sentryA = arm(host, a, 0), sentryB = arm(host, b, 0);
		for (BlockPos pos : new BlockPos[] {c, far}) host.level.setBlockAndUpdate(pos, SentryRegistry.BLAZE_FIRE_CONTROL.get().defaultBlockState());
		BlazeFireControlBlockEntity control = (BlazeFireControlBlockEntity) host.level.getBlockEntity(c);

		click(host, a, "select_sentry");
		assertEquals(a, FireControlLinking.clientSelection(host.localPlayer));
		// Finishing a pair adds no chat message, clears the selection and sets the link. The link
		// is also saved under the FireControlLink key.
		click(host, c, null);
		assertNull(FireControlLinking.clientSelection(host.localPlayer));
		assertEquals(control.endpoint(), sentryA.fireControlLink());
		assertEquals(control.endpoint(), FireControlLinks.Endpoint.read(sentryA.saveWithFullMetadata(host.level.registryAccess()).getCompound("FireControlLink")));
		assertEquals(net.minecraft.sounds.SoundEvents.EXPERIENCE_ORB_PICKUP, host.level.sounds.getLast().sound());
		// Starting from the control and ending on sentry b links b as well. Sorting by x gives a
		// fixed order, a at 0 before b at 2.
		click(host, c, "select_fire_control");
		click(host, b, null);
		assertEquals(control.endpoint(), sentryB.fireControlLink());
		assertEquals(java.util.List.of(sentryA, sentryB), FireControlLinks.sentries(host.level, control).stream().sorted(java.util.Comparator.comparing(s -> s.getBlockPos().getX())).toList());

		click(host, a, "select_sentry");
		// A second sentry after a sentry is refused as an invalid pair, and clicking the selected
		// sentry again cancels.
		click(host, b, "invalid_pair");
		click(host, a, "select_sentry");
		click(host, a, "cancelled");
		host.player.setPos(2.5, 1.5, 0.5);
		// With the player standing next to b, pairing a with the raised control is refused as too
		// far.
		click(host, a, "select_sentry");
		click(host, far, "distance_too_far");
		host.player.setPos(0.5, 0, 3.5);
		click(host, c, "select_fire_control");
		// The selected control is broken and replaced, and the pair is then refused. sentryA keeps
		// its link to the old control's endpoint.
		host.level.setBlockAndUpdate(c, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState());
		host.level.setBlockAndUpdate(c, SentryRegistry.BLAZE_FIRE_CONTROL.get().defaultBlockState());
		click(host, a, "invalid_pair");
		assertEquals(control.endpoint(), sentryA.fireControlLink());

		click(host, a, "select_sentry");
		// Using any other item on a block drops the pending selection.
		use(host, new ItemStack(Items.ROTTEN_FLESH), b, Direction.UP);
		assertNull(FireControlLinking.clientSelection(host.localPlayer));
		click(host, a, "select_sentry");
		Players.changeDimension(host.player, new ServerLevel(host.level.getServer()));
		assertNull(FireControlLinking.clientSelection(host.localPlayer));
		Players.changeDimension(host.player, host.level);
		click(host, a, "select_sentry");
		// Logging out sends no payload, and a fresh click afterwards starts a new selection.
		int sent = host.received.size();
		Players.logOut(host.player);
		assertEquals(sent, host.received.size());
		click(host, a, "select_sentry");
	}

	/**
	 * A null message means the click must add no chat line.
	 */
	private static void click(Host host, BlockPos pos, String message) {
		int before = host.player.clientMessages.size();
		use(host, new ItemStack(AllItems.WRENCH.get()), pos, Direction.UP);
		if (message == null) assertEquals(before, host.player.clientMessages.size());
		else assertEquals(Component.translatable("message.sentrymechanicalarm." + message), host.player.clientMessages.getLast());
	}
}
