/*
 * Client-only entry point that wires the sentry's rendering, effects and input handling into the
 * two event buses, taking the mod bus through its constructor. Registration-time work goes on the
 * mod bus: the fire-control item renderer, block entity renderers, the fire-control menu screen, a
 * named render type and deferred setup. Per-frame behaviour goes on the game bus: one shared
 * SentryShotEffects object receives the three shot-payload events and also handles tick, unload
 * and render, so the state left by shots is what later ticks and frames act on. A link overlay and
 * a spyglass marking handler each get their own instance, whose listeners likewise share its
 * state.
 */
package pelvavan.upo.sentrymechanicalarm.client;

import com.simibubi.create.foundation.item.ItemDescription;
import com.simibubi.create.foundation.item.TooltipModifier;

import pelvavan.upo.sentrymechanicalarm.firecontrol.FireControlPermitRegistration;
import pelvavan.upo.sentrymechanicalarm.network.ContraptionSentryPayloads;
import pelvavan.upo.sentrymechanicalarm.network.SentryShotPayload;
import pelvavan.upo.sentrymechanicalarm.ponder.SentryPonderPlugin;
import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;

import net.createmod.catnip.lang.FontHelper;
import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.NeoForgeRenderTypes;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterNamedRenderTypesEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "sentrymechanicalarm", dist = Dist.CLIENT)
public class SentryClient {

	public SentryClient(IEventBus modEventBus) {
		// Calling init forces SentryRenderModels to initialise, which creates its static partial
		// models during mod construction, before any renderer asks for them.
		SentryRenderModels.init();
		modEventBus.addListener(this::registerItemRenderers);
		// A single instance is deliberately shared: the shot handlers record effects and the tick,
		// unload and render listeners below read and clear them, so splitting it would lose the
		// effects between listeners.
		SentryShotEffects shotEffects = new SentryShotEffects();
		// Every payload handler runs its effect call inside SentryVisualGuard.run instead of
		// calling the effects object directly.
		NeoForge.EVENT_BUS.addListener(SentryShotPayload.ClientShot.class,
			event -> SentryVisualGuard.run(() -> shotEffects.fixedShot(event)));
		NeoForge.EVENT_BUS.addListener(ContraptionSentryPayloads.ClientShot.class,
			event -> SentryVisualGuard.run(() -> shotEffects.mountedShot(event)));
		NeoForge.EVENT_BUS.addListener(SentryShotPayload.ClientBolt.class,
			event -> SentryVisualGuard.run(() -> shotEffects.bolt(event)));
		// Method references let NeoForge infer each event type from the listener's parameter, so
		// no event class is named here.
		NeoForge.EVENT_BUS.addListener(shotEffects::tick);
		NeoForge.EVENT_BUS.addListener(shotEffects::unload);
		NeoForge.EVENT_BUS.addListener(shotEffects::render);
		modEventBus.addListener(this::registerRenderTypes);
		modEventBus.addListener(this::registerBlockEntityRenderers);
		// The overlay's tick and render listeners share this instance, so render draws whatever
		// tick last computed.
		FireControlLinkOverlay linkOverlay = new FireControlLinkOverlay();
		NeoForge.EVENT_BUS.addListener(linkOverlay::tick);
		NeoForge.EVENT_BUS.addListener(linkOverlay::render);
		modEventBus.addListener(this::registerScreens);
		modEventBus.addListener(this::setup);
		// Input consumption, sending and the hint render all share one instance, so the mark state
		// stays consistent across the three listeners.
		SpyglassMarkingClient spyglassMarking = new SpyglassMarkingClient();
		NeoForge.EVENT_BUS.addListener(spyglassMarking::consumeMarkInput);
		NeoForge.EVENT_BUS.addListener(spyglassMarking::sendMarkInput);
		NeoForge.EVENT_BUS.addListener(spyglassMarking::renderMarkHint);
	}

	private void registerItemRenderers(RegisterClientExtensionsEvent event) {
		event.registerItem(new BlazeFireControlItemRenderer.Extension(), SentryRegistry.BLAZE_FIRE_CONTROL_ITEM.get());
	}

	private void registerBlockEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		event.registerBlockEntityRenderer(SentryRegistry.SENTRY_ARM_BE.get(), SentryArmRenderer::new);
		event.registerBlockEntityRenderer(SentryRegistry.BLAZE_FIRE_CONTROL_BE.get(), BlazeFireControlRenderer::new);
	}

	private void registerScreens(RegisterMenuScreensEvent event) {
		event.register(FireControlPermitRegistration.MENU.get(),
			(menu, playerInventory, title) -> new FireControlScreen(menu, playerInventory, title));
	}

	private void setup(FMLClientSetupEvent event) {
		// enqueueWork defers this block to the main thread after parallel client setup, so the
		// sprite shifts, Ponder plugin and tooltip registry are touched on one thread.
		event.enqueueWork(() -> {
			SentryArmRenderer.initSpriteShifts();
			PonderIndex.addPlugin(new SentryPonderPlugin());
			Item clipboard = SentryRegistry.FIRE_CONTROL_CLIPBOARD.get();
			// The clipboard gets Create's standard item description tooltip using the standard
			// Create palette.
			TooltipModifier.REGISTRY.register(clipboard, new ItemDescription.Modifier(clipboard, FontHelper.Palette.STANDARD_CREATE));
		});
	}

	// Named render type for fire-control models: translucent block layer, layered-translucent item rendering.
	private void registerRenderTypes(RegisterNamedRenderTypesEvent event) {
		// Models refer to this render type by the id sentrymechanicalarm:fire_control.
		event.register(
			ResourceLocation.fromNamespaceAndPath("sentrymechanicalarm", "fire_control"),
			RenderType.translucent(),
			NeoForgeRenderTypes.ITEM_LAYERED_TRANSLUCENT.get());
	}
}
