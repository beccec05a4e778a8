package pelvavan.upo.sentrymechanicalarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.junit.jupiter.api.Test;
import pelvavan.upo.sentrymechanicalarm.client.SentryClient;
import pelvavan.upo.sentrymechanicalarm.firecontrol.FireControlPermitRegistration;
import pelvavan.upo.sentrymechanicalarm.recipe.SentryRecipeTypes;
import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;

class ModLoadTest {
	@Test
	void constructorsRegisterTheModsEntries() {
		IEventBus modBus = BusBuilder.builder().build();
		new CreateSentryMechanicalArm(modBus);
		new SentryClient(modBus);
		modBus.post(new RegisterEvent());

		assertEquals(id("sentry_arm"), BuiltInRegistries.BLOCK.getKey(SentryRegistry.SENTRY_ARM.get()));
		assertEquals(id("blaze_fire_control"), BuiltInRegistries.BLOCK.getKey(SentryRegistry.BLAZE_FIRE_CONTROL.get()));
		assertEquals(id("fire_control_clipboard"), BuiltInRegistries.ITEM.getKey(SentryRegistry.FIRE_CONTROL_CLIPBOARD.get()));
		assertEquals(id("unfinished_ammo"), BuiltInRegistries.ITEM.getKey(SentryRegistry.UNFINISHED_AMMO.get()));
		assertEquals(id("sentry_shooter"), BuiltInRegistries.ENTITY_TYPE.getKey(SentryRegistry.SENTRY_SHOOTER.get()));
		assertSame(SentryRegistry.SENTRY_ARM_BE.get(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id("sentry_arm")));
		assertSame(FireControlPermitRegistration.PERMIT_DATA.get(), BuiltInRegistries.DATA_COMPONENT_TYPE.get(id("permit_data")));
		assertSame(SentryRecipeTypes.CLIPBOARD_COPY.get(), BuiltInRegistries.RECIPE_SERIALIZER.get(id("clipboard_copy")));
	}

	private static ResourceLocation id(String path) {
		return ResourceLocation.fromNamespaceAndPath(CreateSentryMechanicalArm.MODID, path);
	}
}
