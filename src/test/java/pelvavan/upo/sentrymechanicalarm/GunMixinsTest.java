/*
 * Checks how guns behave when fired by sentries rather than players. One sentry rides a moving
 * contraption with a bolt-action rifle, and the other stands as a block and must reload. RIFLE is
 * registered once for the class with a two-round magazine, manual bolt and 2.5-second reload
 * times. Both tests count shots from the payloads the server sends. The first also reads the
 * inaccuracy cache of the shooter entity the sentry fires through, and the second measures reload
 * time from the game ticks between shots.
 */
package pelvavan.upo.sentrymechanicalarm;

import static com.tacz.guns.resource.pojo.data.gun.InaccuracyType.*;
import static org.junit.jupiter.api.Assertions.*;
import static pelvavan.upo.sentrymechanicalarm.SentryHost.*;

import com.tacz.guns.api.*;
import com.tacz.guns.api.entity.*;
import com.tacz.guns.api.item.builder.*;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.resource.CommonAssetsManager;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.*;
import java.util.*;
import java.util.function.LongSupplier;
import net.minecraft.core.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.*;
import pelvavan.upo.sentrymechanicalarm.compat.tacz.SentryShooterEntity;
import pelvavan.upo.sentrymechanicalarm.content.SentryArmBlockEntity;
import pelvavan.upo.sentrymechanicalarm.network.*;
import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;
import standin.*;

class GunMixinsTest {
	static final ResourceLocation RIFLE = ResourceLocation.parse("test:bolt_rifle");

	@BeforeAll
	static void rifleIndex() {
		TimelessAPI.registerGun(RIFLE, new CommonGunIndex("rifle", CommonAssetsManager.GSON.fromJson("""
			{"ammo": "test:round", "ammo_amount": 2, "bolt": "MANUAL_ACTION", "bullet": {"speed": 20}, "inaccuracy": {"AIM": 4, "STAND": 4, "SNEAK": 7},
			 "reload": {"feed": {"empty_time": 2.5}, "cooldown": {"empty_time": 2.5}}}""", GunData.class)));
	}

	/** A moving sentry with a bolt-action rifle, empty magazine and barrel, over a chest of 20 loose rounds. */
	@Test
	void boltActionSentryChambersFromTheMountAndKeepsItsSpread() throws Exception {
		Host host = start();
		host.level.setBlockAndUpdate(BlockPos.ZERO, Blocks.CHEST.defaultBlockState());
		ChestBlockEntity chest = (ChestBlockEntity) host.level.getBlockEntity(BlockPos.ZERO);
		// The 20 loose rounds in slot 0 are the only ammunition the moving sentry can use.
		chest.items.setStackInSlot(0, AmmoItemBuilder.create().setId(ROUND).setCount(20).build());
		use(host, new ItemStack(SentryRegistry.SENTRY_ARM_ITEM.get()), BlockPos.ZERO, Direction.UP);
		use(host, rifle(), BlockPos.ZERO.above(), Direction.SOUTH);
		Zombie zombie = spawn(host, EntityType.ZOMBIE, -4.5, 0, 3);
		Contraptions.Moving contraption = Contraptions.assemble(host, BlockPos.ZERO, BlockPos.ZERO, BlockPos.ZERO.above());
		Contraptions.move(host, contraption, new Vec3(0, 0, 0.05), 0, 0);
		LongSupplier shots = () -> host.received.stream().filter(ContraptionSentryPayloads.Shot.class::isInstance).count();
		assertTrue(host.tickUntil(() -> shots.getAsLong() > 0, 300) < 300);
		// The sentry fires through a shooter entity found in the level, and orElseThrow fails the
		// test if none was spawned.
		SentryShooterEntity shooter = (SentryShooterEntity) host.level.getAllEntities().stream().filter(SentryShooterEntity.class::isInstance).findFirst().orElseThrow();
		// The JSON set AIM and STAND to 4 and SNEAK to 7, with no MOVE entry. The cache holds 0.1
		// for AIM, STAND and MOVE and leaves SNEAK at 7.
		assertEquals(Map.of(AIM, .1F, STAND, .1F, MOVE, .1F, SNEAK, 7F), IGunOperator.fromLivingEntity(shooter).getCacheProperty().getCache(GunProperties.INACCURACY));
		assertTrue(host.tickUntil(zombie::isRemoved, 600) < 600);
		// Each shot takes exactly one round from slot 0, so 20 rounds less one per shot remain.
		assertEquals(20 - shots.getAsLong(), contraption.getContraption().getStorage().getAllItems().getStackInSlot(0).getCount());
	}

	/** A sentry arm with the rifle and a box: its magazine of 2 runs dry, and it reloads from the box in one shot interval. */
	@Test
	void sentryReloadsFromItsBoxInCompressedTime() throws Exception {
		Host host = start();
		host.level.setBlockAndUpdate(BlockPos.ZERO, SentryRegistry.SENTRY_ARM.get().defaultBlockState());
		SentryArmBlockEntity sentry = (SentryArmBlockEntity) host.level.getBlockEntity(BlockPos.ZERO);
		sentry.setSpeed(64);
		use(host, rifle(), BlockPos.ZERO, Direction.SOUTH);
		use(host, box(ROUND, 30), BlockPos.ZERO, Direction.SOUTH);
		spawn(host, EntityType.ZOMBIE, -6.5, 0, 0.5);
		List<Long> shots = new ArrayList<>();
		// The loop stops at three shots or 600 ticks. removeIf records the game time of each shot
		// payload and removes it, so no payload is counted twice, while add returning true keeps
		// the filter matching.
		for (int tick = 0; tick < 600 && shots.size() < 3; tick++) {
			host.tick();
			host.received.removeIf(p -> p instanceof SentryShotPayload && shots.add(host.level.getGameTime()));
		}
		assertEquals(3, shots.size());
		// At most 26 of the box's 30 rounds may remain, meaning at least 4 were drawn.
		assertTrue(rounds(sentry.ammoBoxHandler().getStackInSlot(0)) <= 26);
		// The reload is what the gap across the magazine change adds to the gap within one: the rifle's own
		// 2.5 s would be 50 ticks, the sentry's takes one shot interval (100 ms, 2 ticks, at 600 rounds a minute).
		long reload = shots.get(2) - shots.get(1) - (shots.get(1) - shots.get(0));
		// The failure message carries the measured reload and all three shot times.
		assertTrue(reload <= 2, "reload ticks " + reload + ", shots at " + shots);
	}

	static ItemStack rifle() {
		// Each call builds a fresh rifle item in semi-automatic mode from the class's RIFLE index.
		return GunItemBuilder.create().setId(RIFLE).setFireMode(FireMode.SEMI).forceBuild(null);
	}
}
