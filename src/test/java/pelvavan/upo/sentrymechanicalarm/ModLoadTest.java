/*
 * Starts the mod once and checks what loading registered: named entries in each vanilla and
 * NeoForge registry, the exact set of network payload ids, the item capability on the sentry arm,
 * and the Create movement and interaction behaviours for both blocks.
 */
package pelvavan.upo.sentrymechanicalarm;

import static org.junit.jupiter.api.Assertions.*;
import static net.minecraft.core.registries.BuiltInRegistries.*;

import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;
import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import java.util.*;
import java.util.stream.Collectors;
import net.minecraft.core.*;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.Test;
import pelvavan.upo.sentrymechanicalarm.compat.create.*;
import pelvavan.upo.sentrymechanicalarm.content.SentryArmBlockEntity;
import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;
import standin.Host;

class ModLoadTest {
	@Test
	void loadingRegistersEverything() throws Exception {
		Host host = SentryHost.start();
		// Each registry maps to the paths that must resolve under the mod's namespace. A missing
		// one is reported by its name.
		Map<Registry<?>, List<String>> entries = Map.of(BLOCK, List.of("sentry_arm", "blaze_fire_control"),
			ITEM, List.of("sentry_arm", "blaze_fire_control", "fire_control_clipboard", "unfinished_ammo"),
			BLOCK_ENTITY_TYPE, List.of("sentry_arm", "blaze_fire_control"), ENTITY_TYPE, List.of("sentry_shooter"),
			DATA_COMPONENT_TYPE, List.of("permit_data", "ammo_caliber"), MENU, List.of("fire_control_menu"),
			RECIPE_SERIALIZER, List.of("clipboard_copy"), NeoForgeRegistries.INGREDIENT_TYPES, List.of("tacz_ammo"));
		// Each name is resolved through id, so the mod's namespace is added here rather than
		// written into the table above.
		entries.forEach((registry, names) -> names.forEach(name -> assertNotNull(registry.get(id(name)), name)));
		// The holder and the registry lookup must give the very same block instance.
		assertSame(SentryRegistry.SENTRY_ARM.get(), BLOCK.get(id("sentry_arm")));
		// The payload set must match exactly, so adding or removing a payload without updating
		// this list fails.
		assertEquals(Set.of("sentry_aim", "sentry_shot", "sentry_bolt", "contraption_aim", "contraption_shot", "contraption_permit",
			"fire_control_selection", "permit_edit", "permit_mark", "equip_sentry"),
			Host.PAYLOADS.keySet().stream().map(type -> type.id().getPath()).collect(Collectors.toSet()));
		host.level.setBlockAndUpdate(BlockPos.ZERO, SentryRegistry.SENTRY_ARM.get().defaultBlockState());
		SentryArmBlockEntity sentry = (SentryArmBlockEntity) host.level.getBlockEntity(BlockPos.ZERO);
		// The capability on the bottom face must be the sentry's own ammo box handler, the same
		// object.
		assertSame(sentry.ammoBoxHandler(), host.level.getCapability(Capabilities.ItemHandler.BLOCK, BlockPos.ZERO, Direction.DOWN));
		assertInstanceOf(SentryMovementBehaviour.class, MovementBehaviour.REGISTRY.get(SentryRegistry.SENTRY_ARM.get()));
		assertInstanceOf(FireControlMovementBehaviour.class, MovementBehaviour.REGISTRY.get(SentryRegistry.BLAZE_FIRE_CONTROL.get()));
		// The fire control has an interaction behaviour as well, which lets players use it on a
		// moving contraption.
		assertInstanceOf(FireControlMovementBehaviour.Interaction.class, MovingInteractionBehaviour.REGISTRY.get(SentryRegistry.BLAZE_FIRE_CONTROL.get()));
	}

	/**
	 * Paths are resolved in the mod's own namespace.
	 */
	private static ResourceLocation id(String path) {
		return ResourceLocation.fromNamespaceAndPath(CreateSentryMechanicalArm.MODID, path);
	}
}
