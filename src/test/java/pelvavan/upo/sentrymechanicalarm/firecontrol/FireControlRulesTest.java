/*
 * Checks the fire-control permit rules. PermitData keeps one target per key, and it stores its
 * mode on a clipboard item. PermitTarget matches only entities of its own kind and survives its
 * codec. FireControlPolicy.entityFilter turns an optional permit into a predicate that is true for
 * the entities kept as targets. All entities are created in this instance's ServerLevel, after the
 * one-time Host.load of the mod and client classes.
 */
package pelvavan.upo.sentrymechanicalarm.firecontrol;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.*;
import pelvavan.upo.sentrymechanicalarm.CreateSentryMechanicalArm;
import pelvavan.upo.sentrymechanicalarm.client.SentryClient;
import pelvavan.upo.sentrymechanicalarm.firecontrol.PermitTarget.*;
import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;
import standin.Host;

class FireControlRulesTest {
	static final ResourceLocation ZOMBIE = ResourceLocation.withDefaultNamespace("zombie");
	/**
	 * JUnit makes a new instance for each test method by default, so every test gets its own
	 * level. The server's lookup function here always yields an empty Optional.
	 */
	final ServerLevel level = new ServerLevel(new MinecraftServer(id -> Optional.empty()));

	@BeforeAll
	static void load() throws Exception {
		Host.load(CreateSentryMechanicalArm.class, SentryClient.class);
	}

	@Test
	void permitKeepsTheFirstOfEachKeyAndRemovesOnlyEqualTargets() {
		UUID id = UUID.randomUUID();
		// Both PlayerIds below share one UUID but carry different names, so they share a key.
		PermitTarget steve = new PlayerId(id, "Steve"), zombie = new MobType(ZOMBIE, Optional.of("Zombie"));
		// Duplicate keys collapse to the first entry. Alex's PlayerId yields to steve, and the
		// unnamed zombie MobType yields to the named one. The second "Bob" is dropped, while "bob"
		// stays as a distinct name.
		PermitData permit = new PermitData(false, List.of(steve, new PlayerId(id, "Alex"), zombie, new MobType(ZOMBIE, Optional.empty()),
			new CustomName("Bob"), new CustomName("Bob"), new CustomName("bob")));
		assertEquals(List.of(steve, zombie, new CustomName("Bob"), new CustomName("bob")), permit.targets());
		// Adding a target whose key is already present returns this very instance, not a changed
		// copy.
		assertSame(permit, permit.add(new MobType(ZOMBIE, Optional.empty())));
		// Removal needs full equality. This PlayerId shares steve's UUID but not his name, so
		// nothing is removed and the same instance comes back.
		assertSame(permit, permit.remove(new PlayerId(id, "Alex")));
		assertEquals(List.of(zombie, new CustomName("Bob"), new CustomName("bob")), permit.remove(steve).targets());
		ItemStack stack = new ItemStack(SentryRegistry.FIRE_CONTROL_CLIPBOARD.get());
		// One toggle turns safeList from false to true, and read sees that from the stack.
		PermitData.EMPTY.toggleMode().write(stack);
		assertTrue(PermitData.read(stack).safeList());
		// Two toggles give back the default mode. Writing it leaves no PERMIT_DATA component at
		// all, which also clears the component written above on the same stack.
		PermitData.EMPTY.toggleMode().toggleMode().write(stack);
		assertNull(stack.get(FireControlPermitRegistration.PERMIT_DATA));
	}

	@Test
	void targetsMatchOnlyTheirKindAndSurviveTheCodec() {
		Zombie zombie = EntityType.ZOMBIE.create(level), bob = EntityType.ZOMBIE.create(level), lowerBob = EntityType.ZOMBIE.create(level);
		bob.setCustomName(Component.literal("Bob"));
		lowerBob.setCustomName(Component.literal("bob"));
		ServerPlayer steve = new ServerPlayer(level, "Steve"), alex = new ServerPlayer(level, "Alex");
		// Alex is given the custom name Bob to show that players are keyed by UUID and profile
		// name, never by custom name.
		alex.setCustomName(Component.literal("Bob"));
		assertEquals(new CustomName("Bob"), PermitTarget.of(bob));
		assertEquals(new PlayerId(alex.getUUID(), "Alex"), PermitTarget.of(alex));
		// A MobType taken from the unnamed zombie matches both zombies whatever their names, and
		// never the player.
		assertEquals(List.of(true, true, false), matches(PermitTarget.of(zombie), zombie, bob, steve));
		// Even the player entity type does not match a player.
		assertEquals(List.of(false), matches(new MobType(ResourceLocation.withDefaultNamespace("player"), Optional.empty()), steve));
		// Names compare case-sensitively and only on non-players. lowerBob, the unnamed zombie and
		// Alex (named Bob) all fail.
		assertEquals(List.of(true, false, false, false), matches(new CustomName("Bob"), bob, lowerBob, zombie, alex));
		assertEquals(List.of(true, false), matches(PermitTarget.of(steve), steve, alex));

		// The last MobType shares the zombie's key and is dropped, so three targets remain and
		// index 2 is the zombie's MobType.
		PermitData permit = new PermitData(true, List.of(PermitTarget.of(steve), PermitTarget.of(bob), PermitTarget.of(zombie), new MobType(ZOMBIE, Optional.empty())));
		assertEquals("entity_type", ((CompoundTag) PermitTarget.CODEC.encode(permit.targets().get(2))).getString("kind"));
		// A full permit must decode equal to what was encoded, including mode and target order.
		assertEquals(permit, PermitData.CODEC.decode(PermitData.CODEC.encode(permit)));
		// An empty compound decodes to EMPTY, so every PermitData field has a default.
		assertEquals(PermitData.EMPTY, PermitData.CODEC.decode(new CompoundTag()));
	}

	@Test
	void noPermitKeepsEnemiesAndAnEmptyListSparesAllOrNone() {
		Zombie zombie = EntityType.ZOMBIE.create(level);
		LivingEntity cow = EntityType.COW.create(level);
		// With no permit, only the hostile zombie passes and the cow does not.
		assertEquals(List.of(true, false), test(FireControlPolicy.entityFilter(null), zombie, cow));
		// An empty list in the default mode lets nothing through. Toggled to a safe list, the same
		// empty list spares nobody, so both pass.
		assertEquals(List.of(false, false), test(FireControlPolicy.entityFilter(PermitData.EMPTY), zombie, cow));
		assertEquals(List.of(true, true), test(FireControlPolicy.entityFilter(PermitData.EMPTY.toggleMode()), zombie, cow));
	}

	/**
	 * Turns the target's matches into a predicate, giving one result per entity in argument order.
	 */
	private static List<Boolean> matches(PermitTarget target, LivingEntity... entities) {
		return test(target::matches, entities);
	}

	private static List<Boolean> test(Predicate<LivingEntity> filter, LivingEntity... entities) {
		return Arrays.stream(entities).map(filter::test).toList();
	}
}
