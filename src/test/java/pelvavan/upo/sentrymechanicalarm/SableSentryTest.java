/*
 * Moves a linked sentry and fire control into a Sable sub-level and checks that the link is
 * carried along. It then checks that shots and aims are reported at the plot position while the
 * muzzle is placed through the sub-level's pose. Finally it checks that the wrench refuses to link
 * the sentry to a control outside its sub-level.
 */
package pelvavan.upo.sentrymechanicalarm;

import static org.junit.jupiter.api.Assertions.*;
import static pelvavan.upo.sentrymechanicalarm.SentryHost.*;

import com.simibubi.create.AllItems;
import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import java.util.List;
import net.minecraft.core.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;
import pelvavan.upo.sentrymechanicalarm.content.*;
import pelvavan.upo.sentrymechanicalarm.network.*;
import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;
import standin.Host;

class SableSentryTest {
	/**
	 * The blocks placed at (0, 1, 0) and (2, 1, 0) land at these plot positions after the move by
	 * (40, 0, 40).
	 */
	static final BlockPos SENTRY = new BlockPos(40, 1, 40), CONTROL = new BlockPos(42, 1, 40);

	/** A linked sentry and control are assembled into a plot at (40, 1, 40), which is then turned 90 degrees and placed back at the origin. */
	@Test
	void assembledSentryKeepsItsLinkAimsThroughThePoseAndCannotLinkOutOfItsSubLevel() throws Exception {
		Host host = start();
		SentryArmBlockEntity placed = arm(host, new BlockPos(0, 1, 0), 64);
		host.level.setBlockAndUpdate(new BlockPos(2, 1, 0), SentryRegistry.BLAZE_FIRE_CONTROL.get().defaultBlockState());
		// The link is made directly on the block entity, with no wrench, before the blocks are
		// assembled.
		placed.setFireControlLink(((BlazeFireControlBlockEntity) host.level.getBlockEntity(new BlockPos(2, 1, 0))).endpoint());
		ServerSubLevel sub = SubLevelAssemblyHelper.assemble(host.level, List.of(new BlockPos(0, 1, 0), new BlockPos(2, 1, 0)), BlockPos.ZERO, new BlockPos(40, 0, 40));
		SentryArmBlockEntity sentry = (SentryArmBlockEntity) host.level.getBlockEntity(SENTRY);
		// The sentry entity at the plot position still links to the endpoint of the control, which
		// has also moved.
		assertEquals(((BlazeFireControlBlockEntity) host.level.getBlockEntity(CONTROL)).endpoint(), sentry.fireControlLink());

		// The pose shifts the plot back near the origin and turns it a quarter turn about the
		// vertical axis.
		sub.setPose(new Pose3d(new Vector3d(-40, 0, 41), new Quaterniond().rotateY(Math.PI / 2)));
		sub.getTrackingPlayers().add(host.player.getUUID());
		Zombie zombie = spawn(host, EntityType.ZOMBIE, -6.5, 1, 0.5);
		assertTrue(host.tickUntil(zombie::isRemoved, 600) < 600);
		SentryShotPayload shot = (SentryShotPayload) host.received.stream().filter(SentryShotPayload.class::isInstance).findFirst().get();
		// The shot payload names the sentry by plot position, while its muzzle is a world point
		// within 1e-6 of (0.5, 3.5, 0.5).
		assertEquals(SENTRY, shot.pos());
		assertEquals(0, shot.muzzle().distanceTo(new Vec3(0.5, 3.5, 0.5)), 1e-6);
		assertTrue(host.received.stream().anyMatch(p -> p instanceof SentryAimPayload aim && aim.pos().equals(SENTRY)));

		// This control sits a few blocks from the sentry in plot coordinates but is not part of
		// the sub-level.
		BlockPos outside = new BlockPos(40, 1, 43);
		host.level.setBlockAndUpdate(outside, SentryRegistry.BLAZE_FIRE_CONTROL.get().defaultBlockState());
		host.player.setPos(40.5, 0, 42.5);
		use(host, new ItemStack(AllItems.WRENCH.get()), SENTRY, Direction.UP);
		use(host, new ItemStack(AllItems.WRENCH.get()), outside, Direction.UP);
		// The pair is refused as too far, and the sentry keeps its original link.
		assertEquals(Component.translatable("message.sentrymechanicalarm.distance_too_far").getString(), host.player.clientMessages.getLast().getString());
		assertEquals(((BlazeFireControlBlockEntity) host.level.getBlockEntity(CONTROL)).endpoint(), sentry.fireControlLink());
	}
}
