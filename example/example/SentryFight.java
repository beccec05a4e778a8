/*
 * Runs a headless fight from start to finish. It registers a rifle that fires a custom round and
 * builds a chest with a sentry arm standing on it. Simulated clicks then equip the arm with the
 * rifle and a box of that round. Two zombies are released and the level is ticked until both are
 * removed or the tick limit runs out. The result line reports the ticks taken, the kills, the shot
 * payloads the host received and the rounds left in the box, and then the chest's non-empty slots
 * are listed.
 */
package example;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IAmmoBox;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.init.ModItems;
import com.tacz.guns.resource.CommonAssetsManager;
import com.tacz.guns.resource.index.*;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import java.util.List;
import net.minecraft.core.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import pelvavan.upo.sentrymechanicalarm.CreateSentryMechanicalArm;
import pelvavan.upo.sentrymechanicalarm.client.SentryClient;
import pelvavan.upo.sentrymechanicalarm.content.SentryArmBlockEntity;
import pelvavan.upo.sentrymechanicalarm.network.SentryShotPayload;
import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;
import standin.Host;
public final class SentryFight {
	public static void main(String[] args) throws Exception {
		Host.load(CreateSentryMechanicalArm.class, SentryClient.class);
		ResourceLocation gun = ResourceLocation.parse("example:rifle"), round = ResourceLocation.parse("example:round");
		// The gun data names example:round as its ammo, so the box filled with that round below
		// matches the installed gun when it is attached.
		TimelessAPI.registerGun(gun, new CommonGunIndex("rifle", CommonAssetsManager.GSON.fromJson("{\"ammo\": \"example:round\", \"ammo_amount\": 10}", GunData.class)));
		TimelessAPI.registerAmmo(round, new CommonAmmoIndex(60));
		Host host = new Host();
		BlockPos chest = BlockPos.ZERO, arm = chest.above();
		host.level.setBlockAndUpdate(chest, Blocks.CHEST.defaultBlockState());
		host.player.setPos(0.5, 0, 3.5);
		ItemStack box = ModItems.AMMO_BOX.toStack();
		IAmmoBox ammoBox = (IAmmoBox) box.getItem();
		ammoBox.setAmmoId(box, round);
		ammoBox.setAmmoCount(box, 30);
		// The three stacks are used in this order. While the arm position is still air, the first
		// click hits the chest's top face and places the arm there. The gun and the box then both
		// click the arm itself, so the gun is installed before the box is attached; a box clicked
		// onto an arm with no gun gets NO_GUN.
		for (ItemStack held : List.of(new ItemStack(SentryRegistry.SENTRY_ARM_ITEM.get()), GunItemBuilder.create().setId(gun).setFireMode(FireMode.AUTO).forceBuild(null), box)) {
			host.player.setItemInHand(InteractionHand.MAIN_HAND, held);
			host.useOn(host.level.getBlockState(arm).isAir() ? chest : arm, Direction.UP);
		}
		SentryArmBlockEntity sentry = (SentryArmBlockEntity) host.level.getBlockEntity(arm);
		// A non-zero speed together with the installed gun makes the arm active, and the speed
		// also sets how fast it turns: 64 RPM maps to 0.01 + 63/255 × 0.99 ≈ 0.25 of full turning
		// speed.
		sentry.setSpeed(64);
		List<Zombie> zombies = List.of(EntityType.ZOMBIE.create(host.level), EntityType.ZOMBIE.create(host.level));
		zombies.get(0).setPos(6.5, 1, -3.5);
		zombies.get(1).setPos(-4.5, 1, 5.5);
		zombies.forEach(host.level::addFreshEntity);
		// Ends as soon as both zombies report removed, or after 2400 ticks if they never do.
		int ticks = host.tickUntil(() -> zombies.stream().allMatch(Zombie::isRemoved), 2400);
		// Shots are counted as the SentryShotPayload messages the host received. The rounds left
		// are read from the stack in slot 0 of the arm's inventory.
		System.out.printf("after %d ticks: %d of 2 zombies dead, %d shots fired, %d rounds left in the box%n", ticks, zombies.stream().filter(Zombie::isRemoved).count(),
			host.received.stream().filter(SentryShotPayload.class::isInstance).count(), ammoBox.getAmmoCount(sentry.ammoBoxHandler().getStackInSlot(0)));
		// The chest is read through its block item-handler capability, queried from the top face.
		IItemHandler items = host.level.getCapability(Capabilities.ItemHandler.BLOCK, chest, Direction.UP);
		for (int slot = 0; slot < items.getSlots(); slot++)
			if (!items.getStackInSlot(slot).isEmpty()) System.out.println("chest: " + items.getStackInSlot(slot).getCount() + " " + items.getStackInSlot(slot).getItem());
	}
}
