/*
 * Checks where a zombie's loot and experience go after a sentry kills it. With the arm on a chest,
 * whether it stands on top or hangs underneath, drops and experience nuggets must land in the
 * chest and nothing may lie loose in the level. With an arm standing alone, the rotten flesh stays
 * as an item entity and the experience as orbs.
 */
package pelvavan.upo.sentrymechanicalarm;

import static org.junit.jupiter.api.Assertions.*;
import static pelvavan.upo.sentrymechanicalarm.SentryHost.*;

import com.simibubi.create.AllItems;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.*;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import org.junit.jupiter.api.Test;
import standin.Host;

class SentryLootTest {
	@Test
	void dropsAndNuggetsGoIntoTheChestUnderAFloorArmAndAboveACeilingArm() throws Exception {
		for (Direction face : new Direction[] {Direction.UP, Direction.DOWN}) {
			Host host = start();
			BlockPos chest = new BlockPos(0, 3, 0);
			sentryOnChest(host, chest, face, 64);
			// The zombie spawns three blocks from the chest on the arm's side: with the chest at y
			// 3, that is y 6 for an arm on top and y 0 for one hanging below.
			kill(host, chest.getY() + face.getStepY() * 3);
			Map<Item, Integer> held = new HashMap<>();
			IItemHandler items = host.level.getCapability(Capabilities.ItemHandler.BLOCK, chest, face);
			for (int slot = 0; slot < items.getSlots(); slot++) held.merge(items.getStackInSlot(slot).getItem(), items.getStackInSlot(slot).getCount(), Integer::sum);
			assertTrue(held.getOrDefault(Items.ROTTEN_FLESH, 0) > 0, face + " " + held);
			assertEquals(2, held.get(AllItems.EXP_NUGGET.get()), face + " " + held);
			assertTrue(host.level.getAllEntities().stream().noneMatch(e -> e instanceof ItemEntity || e instanceof ExperienceOrb));
		}
	}

	@Test
	void withoutAContainerItDropsOrbs() throws Exception {
		Host host = start();
		arm(host, BlockPos.ZERO, 64);
		kill(host, 0);
		List<Entity> left = host.level.getAllEntities();
		// Orb values are summed instead of counting orbs, since the experience may arrive split
		// over several orbs.
		assertEquals(5, left.stream().filter(ExperienceOrb.class::isInstance).mapToInt(e -> ((ExperienceOrb) e).getValue()).sum());
		assertTrue(left.stream().anyMatch(e -> e instanceof ItemEntity drop && drop.getItem().is(Items.ROTTEN_FLESH)));
	}

	private static void kill(Host host, double y) {
		Zombie zombie = spawn(host, EntityType.ZOMBIE, -5.5, y, 0.5);
		assertTrue(host.tickUntil(zombie::isRemoved, 600) < 600);
	}
}
