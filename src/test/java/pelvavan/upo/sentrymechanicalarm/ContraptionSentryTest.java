/*
 * Builds a moving Create contraption from a chest, two sentry arms and a fire control, and checks
 * that the sentries aim and fire from the contraption's shared storage under the permit mounted in
 * the control. Firing is observed only through the payloads the server sends: shots filters them
 * from the host's received list, and clientActor reads the client copy of the contraption. Partway
 * through, the permit is swapped by interacting with the control while it moves, and round counts
 * are checked against shot counts. The contraption is finally disassembled to see that the
 * sentry-to-control link survives being placed back as blocks.
 */
package pelvavan.upo.sentrymechanicalarm;

import static org.junit.jupiter.api.Assertions.*;
import static pelvavan.upo.sentrymechanicalarm.SentryHost.*;

import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.builder.*;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.resource.CommonAssetsManager;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import net.minecraft.core.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import pelvavan.upo.sentrymechanicalarm.compat.create.*;
import pelvavan.upo.sentrymechanicalarm.content.*;
import pelvavan.upo.sentrymechanicalarm.firecontrol.PermitData;
import pelvavan.upo.sentrymechanicalarm.network.ContraptionSentryPayloads;
import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;
import standin.*;

class ContraptionSentryTest {
	static final ResourceLocation SMG = ResourceLocation.parse("test:smg");
	/**
	 * CLOSED sits on the chest and OPEN beside it, one block south. CONTROL is under OPEN, next to
	 * the chest.
	 */
	static final BlockPos CLOSED = new BlockPos(0, 1, 0), OPEN = new BlockPos(0, 1, 1), CONTROL = new BlockPos(0, 0, 1);

	/** A closed-bolt and an open-bolt sentry, both with empty magazines, over a chest (a 3-round box, then 40 loose rounds) and a fire control. */
	@Test
	void movingSentriesFireFromStorageUnderTheMountedPermitAndKeepTheLinkAfterDisassembly() throws Exception {
		Host host = start();
		// The gun index is registered by hand with a JSON body giving open bolt, test:round
		// ammunition and bullet speed 20.
		TimelessAPI.registerGun(SMG, new CommonGunIndex("smg", CommonAssetsManager.GSON.fromJson("{\"ammo\": \"test:round\", \"bolt\": \"OPEN_BOLT\", \"bullet\": {\"speed\": 20}}", GunData.class)));
		host.level.setBlockAndUpdate(BlockPos.ZERO, Blocks.CHEST.defaultBlockState());
		ChestBlockEntity chest = (ChestBlockEntity) host.level.getBlockEntity(BlockPos.ZERO);
		chest.items.setStackInSlot(0, box(ROUND, 3));
		// Slot 0 holds the 3-round box and slot 1 the 40 loose rounds, 43 in all. rounds() depends
		// on exactly this layout.
		chest.items.setStackInSlot(1, AmmoItemBuilder.create().setId(ROUND).setCount(40).build());
		use(host, new ItemStack(SentryRegistry.SENTRY_ARM_ITEM.get()), BlockPos.ZERO, Direction.UP);
		use(host, gun(), CLOSED, Direction.SOUTH);
		host.level.setBlockAndUpdate(CONTROL, SentryRegistry.BLAZE_FIRE_CONTROL.get().defaultBlockState());
		host.level.setBlockAndUpdate(OPEN, SentryRegistry.SENTRY_ARM.get().defaultBlockState());
		use(host, GunItemBuilder.create().setId(SMG).setFireMode(FireMode.AUTO).forceBuild(null), OPEN, Direction.SOUTH);
		Cow cow = spawn(host, EntityType.COW, 5.5, 0, 3);
		Zombie zombie = spawn(host, EntityType.ZOMBIE, -5.5, 0, 3);
		ItemStack onlyCow = clipboard(host, cow), onlyZombie = clipboard(host, zombie);
		use(host, onlyCow, CONTROL, Direction.UP);
		BlazeFireControlBlockEntity control = (BlazeFireControlBlockEntity) host.level.getBlockEntity(CONTROL);
		((SentryArmBlockEntity) host.level.getBlockEntity(CLOSED)).setFireControlLink(control.endpoint());
		// The chest position is passed as the anchor, followed by every block to carry.
		Contraptions.Moving contraption = Contraptions.assemble(host, BlockPos.ZERO, BlockPos.ZERO, CLOSED, OPEN, CONTROL);
		// The contraption is turned 90 degrees but given no velocity. Over 100 ticks no shot may
		// be fired and none of the 43 rounds may be spent.
		Contraptions.move(host, contraption, Vec3.ZERO, 90, 0);
		host.tickUntil(() -> false, 100);
		assertEquals(0, shots(host, null), "standing still");
		assertEquals(43, rounds(contraption));

		// A small velocity along z sets the contraption moving, after which the closed-bolt sentry
		// must fire within 300 ticks.
		Contraptions.move(host, contraption, new Vec3(0, 0, 0.1), 90, 0);
		assertTrue(host.tickUntil(() -> shots(host, CLOSED) > 0, 300) < 300);
		// Reversing the received list makes findFirst return the most recent Shot payload.
		var shot = (ContraptionSentryPayloads.Shot) host.received.reversed().stream().filter(ContraptionSentryPayloads.Shot.class::isInstance).findFirst().get();
		// The local yaw is 180 minus the pose yaw. Taking off the contraption's 90-degree turn
		// should give the shot's world yaw within 10 degrees. For example, a pose yaw of 0 gives a
		// local yaw of 180, so the shot yaw should be near 90. wrapDegrees makes 359 and -1
		// compare as equal.
		float local = 180 - SentryMovementBehaviour.pose(clientActor(host, contraption, CLOSED, SentryRegistry.SENTRY_ARM.get()), 1).yaw();
		assertEquals(0, Mth.wrapDegrees(local - 90 - shot.yaw()), 10, "aim in the contraption's frame, turned by 90");
		assertTrue(host.tickUntil(cow::isRemoved, 600) < 600);
		assertEquals(zombie.getMaxHealth(), zombie.getHealth());

		// The player is placed 2 blocks south of the control's current world position so that the
		// contraption interaction is within reach.
		Vec3 at = contraption.toGlobalVector(Vec3.atCenterOf(CONTROL), 1);
		host.player.setPos(at.x, 0, at.z + 2);
		host.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		// An empty hand takes the mounted permit out, and the interaction reports that it was
		// handled.
		assertTrue(contraption.handlePlayerInteraction(host.player, CONTROL, InteractionHand.MAIN_HAND));
		host.player.setItemInHand(InteractionHand.MAIN_HAND, onlyZombie);
		assertTrue(contraption.handlePlayerInteraction(host.player, CONTROL, InteractionHand.MAIN_HAND));
		host.player.setPos(40, 0, 40);
		// The client-side actor displays the newly mounted permit, so a swap made while moving
		// reaches the client.
		assertEquals(PermitData.read(onlyZombie), PermitData.read(FireControlMovementBehaviour.displayPermit(clientActor(host, contraption, CONTROL, SentryRegistry.BLAZE_FIRE_CONTROL.get()))));
		assertTrue(host.tickUntil(zombie::isRemoved, 600) < 600);

		assertTrue(shots(host, OPEN) > 0);
		// Each shot from either sentry costs exactly one of the 43 stored rounds.
		assertEquals(43 - shots(host, null), rounds(contraption), "one round a shot");
		assertTrue(host.received.stream().anyMatch(ContraptionSentryPayloads.Aim.class::isInstance));
		// World block positions are computed from the current pose before disassembly, with
		// containing rounding each centre down to its block.
		BlockPos sentryAt = BlockPos.containing(contraption.toGlobalVector(Vec3.atCenterOf(CLOSED), 1)), controlAt = BlockPos.containing(contraption.toGlobalVector(Vec3.atCenterOf(CONTROL), 1));
		contraption.disassemble();
		host.tick();
		// After disassembly, the placed sentry still links to the endpoint of the placed control.
		assertEquals(((BlazeFireControlBlockEntity) host.level.getBlockEntity(controlAt)).endpoint(), ((SentryArmBlockEntity) host.level.getBlockEntity(sentryAt)).fireControlLink());
	}

	/**
	 * Fills a fresh clipboard through the same record path a player uses on an entity.
	 */
	static ItemStack clipboard(Host host, LivingEntity target) {
		ItemStack clipboard = new ItemStack(SentryRegistry.FIRE_CONTROL_CLIPBOARD.get());
		FireControlClipboardItem.record(host.player, clipboard, target);
		return clipboard;
	}

	/**
	 * Counts every Shot payload received so far. A null pos counts shots from all sentries.
	 */
	static long shots(Host host, BlockPos pos) {
		return host.received.stream().filter(p -> p instanceof ContraptionSentryPayloads.Shot shot && (pos == null || shot.pos().equals(pos))).count();
	}

	/**
	 * The box in slot 0 is counted by its rounds and slot 1 by stack size, matching the 3 + 40
	 * chest layout.
	 */
	static int rounds(AbstractContraptionEntity contraption) {
		var items = contraption.getContraption().getStorage().getAllItems();
		return SentryHost.rounds(items.getStackInSlot(0)) + items.getStackInSlot(1).getCount();
	}

	/**
	 * Looks up the client's copy of the contraption entity by id, so the actor reflects only what
	 * was synced.
	 */
	static MovementContext clientActor(Host host, AbstractContraptionEntity contraption, BlockPos pos, Block block) {
		return ContraptionSentryPayloads.actor((AbstractContraptionEntity) host.clientLevel.getEntity(contraption.getId()), pos, block);
	}
}
