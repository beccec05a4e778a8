package pelvavan.upo.sentrymechanicalarm;

import static com.tacz.guns.resource.pojo.data.gun.InaccuracyType.*;
import static org.junit.jupiter.api.Assertions.*;
import static pelvavan.upo.sentrymechanicalarm.SentryHost.*;

import com.tacz.guns.api.*;
import com.tacz.guns.api.entity.*;
import com.tacz.guns.api.item.builder.*;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.entity.shooter.ShooterDataHolder;
import com.tacz.guns.item.ModernKineticGunScriptAPI;
import com.tacz.guns.resource.CommonAssetsManager;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.*;
import java.util.Map;
import java.util.function.LongSupplier;
import net.minecraft.core.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import pelvavan.upo.sentrymechanicalarm.compat.tacz.SentryShooterEntity;
import pelvavan.upo.sentrymechanicalarm.network.ContraptionSentryPayloads;
import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;
import standin.*;

class GunMixinsTest {
	static final ResourceLocation RIFLE = ResourceLocation.parse("test:bolt_rifle");

	/** A moving sentry with a bolt-action rifle, empty magazine and barrel, over a chest of 20 loose rounds. */
	@Test
	void boltActionSentryChambersFromTheMountKeepsItsSpreadAndReloadsCompressed() throws Exception {
		Host host = start();
		TimelessAPI.registerGun(RIFLE, new CommonGunIndex("rifle", CommonAssetsManager.GSON.fromJson("""
			{"ammo": "test:round", "ammo_amount": 5, "bolt": "MANUAL_ACTION", "bullet": {"speed": 20}, "inaccuracy": {"AIM": 4, "STAND": 4, "SNEAK": 7},
			 "reload": {"feed": {"empty_time": 2.5}, "cooldown": {"empty_time": 2.5}}}""", GunData.class)));
		host.level.setBlockAndUpdate(BlockPos.ZERO, Blocks.CHEST.defaultBlockState());
		ChestBlockEntity chest = (ChestBlockEntity) host.level.getBlockEntity(BlockPos.ZERO);
		chest.items.setStackInSlot(0, AmmoItemBuilder.create().setId(ROUND).setCount(20).build());
		use(host, new ItemStack(SentryRegistry.SENTRY_ARM_ITEM.get()), BlockPos.ZERO, Direction.UP);
		use(host, rifle(), BlockPos.ZERO.above(), Direction.SOUTH);
		Zombie zombie = spawn(host, EntityType.ZOMBIE, -4.5, 0, 3);
		Contraptions.Moving contraption = Contraptions.assemble(host, BlockPos.ZERO, BlockPos.ZERO, BlockPos.ZERO.above());
		Contraptions.move(host, contraption, new Vec3(0, 0, 0.05), 0, 0);
		LongSupplier shots = () -> host.received.stream().filter(ContraptionSentryPayloads.Shot.class::isInstance).count();
		assertTrue(host.tickUntil(() -> shots.getAsLong() > 0, 300) < 300);
		SentryShooterEntity shooter = (SentryShooterEntity) host.level.getAllEntities().stream().filter(SentryShooterEntity.class::isInstance).findFirst().orElseThrow();
		assertEquals(Map.of(AIM, .1F, STAND, .1F, MOVE, .1F, SNEAK, 7F), IGunOperator.fromLivingEntity(shooter).getCacheProperty().getCache(GunProperties.INACCURACY));
		assertTrue(host.tickUntil(zombie::isRemoved, 600) < 600);
		assertEquals(20 - shots.getAsLong(), contraption.getContraption().getStorage().getAllItems().getStackInSlot(0).getCount());

		ShooterDataHolder reloading = new ShooterDataHolder();
		reloading.currentGunItem = GunMixinsTest::rifle;
		reloading.reloadStateType = ReloadState.StateType.EMPTY_RELOAD_FEEDING;
		reloading.reloadTimestamp = host.level.getGameTime() * 50 - 50;
		assertEquals(1250, new ModernKineticGunScriptAPI(shooter, reloading).getReloadTime());
		assertEquals(50, new ModernKineticGunScriptAPI(host.player, reloading).getReloadTime());
	}

	static ItemStack rifle() {
		return GunItemBuilder.create().setId(RIFLE).setFireMode(FireMode.SEMI).forceBuild(null);
	}
}
