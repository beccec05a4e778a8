/*
 * Shared setup for the integration tests. start() loads the mod and its client class into Host,
 * registers the rifle and its round with TimelessAPI, and stands the server player at (0.5, 0,
 * 3.5). The other helpers build gun and box stacks, read a box's rounds, spawn entities and make
 * the server player right-click with a given item. arm and sentryOnChest rely on start() having
 * run, since they hand over the registered gun and a box of its registered round.
 */
package pelvavan.upo.sentrymechanicalarm;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IAmmoBox;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.init.ModItems;
import com.tacz.guns.resource.CommonAssetsManager;
import com.tacz.guns.resource.index.*;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import net.minecraft.core.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import pelvavan.upo.sentrymechanicalarm.client.SentryClient;
import pelvavan.upo.sentrymechanicalarm.content.SentryArmBlockEntity;
import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;
import standin.Host;

/** Starts the host with the mod and a gun pack: a rifle firing test:round, ten to a magazine, 20 blocks a second. */
public final class SentryHost {
	public static final ResourceLocation GUN = ResourceLocation.parse("test:rifle"), ROUND = ResourceLocation.parse("test:round");

	public static Host start() throws Exception {
		Host.load(CreateSentryMechanicalArm.class, SentryClient.class);
		// The gun data is parsed from inline JSON with the pack's own Gson, and only the ammo id,
		// the magazine size and the bullet speed are given.
		TimelessAPI.registerGun(GUN, new CommonGunIndex("rifle", CommonAssetsManager.GSON.fromJson("{\"ammo\": \"test:round\", \"ammo_amount\": 10, \"bullet\": {\"speed\": 20}}", GunData.class)));
		TimelessAPI.registerAmmo(ROUND, new CommonAmmoIndex(60));
		Host host = new Host();
		host.player.setPos(0.5, 0, 3.5);
		return host;
	}

	public static ItemStack gun() {
		return GunItemBuilder.create().setId(GUN).setFireMode(FireMode.AUTO).forceBuild(null);
	}

	public static ItemStack box(ResourceLocation ammo, int rounds) {
		ItemStack box = ModItems.AMMO_BOX.toStack();
		((IAmmoBox) box.getItem()).setAmmoId(box, ammo);
		((IAmmoBox) box.getItem()).setAmmoCount(box, rounds);
		return box;
	}

	public static int rounds(ItemStack box) {
		return ((IAmmoBox) box.getItem()).getAmmoCount(box);
	}

	public static InteractionResult use(Host host, ItemStack held, BlockPos pos, Direction face) {
		// The item goes into the server player's main hand first, so the click made by host.useOn
		// is made while holding it.
		host.player.setItemInHand(InteractionHand.MAIN_HAND, held);
		return host.useOn(pos, face);
	}

	/** A chest at mount, a sentry placed against its face by hand, powered, with a gun and a 30-round box. */
	public static SentryArmBlockEntity sentryOnChest(Host host, BlockPos mount, Direction face, float speed) {
		host.level.setBlockAndUpdate(mount, Blocks.CHEST.defaultBlockState());
		use(host, new ItemStack(SentryRegistry.SENTRY_ARM_ITEM.get()), mount, face);
		return arm(host, mount.relative(face), speed);
	}

	public static SentryArmBlockEntity arm(Host host, BlockPos pos, float speed) {
		// Only an air position gets a fresh default sentry; when sentryOnChest has already placed
		// the arm by hand, that block and its block entity are kept.
		if (host.level.getBlockState(pos).isAir()) host.level.setBlockAndUpdate(pos, SentryRegistry.SENTRY_ARM.get().defaultBlockState());
		SentryArmBlockEntity sentry = (SentryArmBlockEntity) host.level.getBlockEntity(pos);
		sentry.setSpeed(speed);
		// Both clicks hit the south face, first the gun and then a 30-round box of test:round,
		// which is the rifle's own ammo id.
		use(host, gun(), pos, Direction.SOUTH);
		use(host, box(ROUND, 30), pos, Direction.SOUTH);
		return sentry;
	}

	public static <T extends Entity> T spawn(Host host, EntityType<T> type, double x, double y, double z) {
		T entity = type.create(host.level);
		// The position is set before addFreshEntity, so the entity enters the level already at (x,
		// y, z).
		entity.setPos(x, y, z);
		host.level.addFreshEntity(entity);
		return entity;
	}
}
