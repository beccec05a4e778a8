/*
 * Runs whole fights in a fresh Host: a sentry is mounted on a chest at the origin, mobs are
 * spawned along the x axis, and the host is ticked while the test watches mob health, the rounds
 * left in the sentry's 30-round box and the payloads the host received. The powered case (speed
 * 64) expects a dead zombie, an untouched cow, at least four shot payloads and a client copy that
 * aims like the server; the unpowered case (speed 0) expects no shot at all.
 */
package pelvavan.upo.sentrymechanicalarm;

import static org.junit.jupiter.api.Assertions.*;
import static pelvavan.upo.sentrymechanicalarm.SentryHost.*;

import net.minecraft.core.*;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.Test;
import pelvavan.upo.sentrymechanicalarm.content.SentryArmBlockEntity;
import pelvavan.upo.sentrymechanicalarm.network.*;
import standin.Host;

class SentryFightTest {
	@Test
	void poweredSentryReloadsAndKillsTheZombieButNotTheCow() throws Exception {
		Host host = start();
		SentryArmBlockEntity sentry = sentryOnChest(host, BlockPos.ZERO, Direction.UP, 64);
		Cow cow = spawn(host, EntityType.COW, 3.5, 1, 0.5);
		Zombie zombie = spawn(host, EntityType.ZOMBIE, -6.5, 1, 0.5);
		// The result of tickUntil must stay under its 600-tick limit, which the test takes as the
		// zombie having been removed before time ran out.
		assertTrue(host.tickUntil(zombie::isRemoved, 600) < 600);
		host.tickUntil(() -> false, 100);
		assertEquals(cow.getMaxHealth(), cow.getHealth());
		assertTrue(rounds(sentry.ammoBoxHandler().getStackInSlot(0)) < 30);
		long shots = host.received.stream().filter(p -> p instanceof SentryShotPayload shot && shot.pos().equals(sentry.getBlockPos())).count();
		assertTrue(shots >= 4, "shots " + shots);
		assertTrue(host.received.stream().anyMatch(SentryAimPayload.class::isInstance));
		SentryArmBlockEntity client = (SentryArmBlockEntity) host.clientLevel.getBlockEntity(sentry.getBlockPos());
		assertEquals(sentry.getAimPose(1).yaw(), client.getAimPose(1).yaw(), 10);
		// A yaw away from zero shows the client pose has really turned, so the matching yaws above
		// are not two unturned zeros.
		assertNotEquals(0, client.getAimPose(1).yaw(), 1e-3);
	}

	@Test
	void unpoweredSentryHoldsFire() throws Exception {
		Host host = start();
		SentryArmBlockEntity sentry = sentryOnChest(host, BlockPos.ZERO, Direction.UP, 0);
		Zombie zombie = spawn(host, EntityType.ZOMBIE, -6.5, 1, 0.5);
		host.tickUntil(() -> false, 300);
		assertEquals(zombie.getMaxHealth(), zombie.getHealth());
		assertEquals(30, rounds(sentry.ammoBoxHandler().getStackInSlot(0)));
		assertTrue(host.received.stream().noneMatch(SentryShotPayload.class::isInstance));
	}
}
