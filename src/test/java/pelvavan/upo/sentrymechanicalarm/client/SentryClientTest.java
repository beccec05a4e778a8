/*
 * Drives the mod's client side in the same Host as the server. client() starts the host and
 * registers a display for the test rifle: a bedrock model with hand, muzzle flash and shell parts,
 * a client ammo model, and the two sound ids, so renderers and effects have something to draw and
 * play. frame() renders one frame and returns the partial models drawn through SuperByteBuffer,
 * and vertices() counts what was ended in named render types. Tests tick, render, and then compare
 * what was drawn, played or received with poses built by SentryArmRenderer and SentryShotEffects.
 */
package pelvavan.upo.sentrymechanicalarm.client;

import static org.junit.jupiter.api.Assertions.*;
import static pelvavan.upo.sentrymechanicalarm.SentryHost.*;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.AllItems;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;
import com.simibubi.create.foundation.item.TooltipModifier;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.client.model.*;
import com.tacz.guns.client.model.bedrock.BedrockPart;
import com.tacz.guns.client.resource.GunDisplayInstance;
import com.tacz.guns.client.resource.index.ClientAmmoIndex;
import com.tacz.guns.client.resource.pojo.display.SoundData;
import com.tacz.guns.client.resource.pojo.display.gun.*;
import com.tacz.guns.client.sound.GunSoundInstance;
import com.tacz.guns.resource.CommonAssetsManager;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import java.util.*;
import java.util.stream.Collectors;
import net.createmod.catnip.render.SuperByteBuffer;
import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.*;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.NeoForgeRenderTypes;
import net.neoforged.neoforge.client.event.RegisterNamedRenderTypesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import pelvavan.upo.sentrymechanicalarm.compat.create.SentryMovementBehaviour;
import pelvavan.upo.sentrymechanicalarm.content.SentryArmBlockEntity;
import pelvavan.upo.sentrymechanicalarm.firecontrol.*;
import pelvavan.upo.sentrymechanicalarm.network.*;
import pelvavan.upo.sentrymechanicalarm.ponder.SentryPonderPlugin;
import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;
import pelvavan.upo.sentrymechanicalarm.sentry.SentryAim;
import standin.*;

/** The client and Ponder parts through SentryClient as the host joins it: what is drawn, played and sent. */
class SentryClientTest {
	static final ResourceLocation TEXTURE = ResourceLocation.parse("test:textures/shot.png"), SHOT = ResourceLocation.parse("test:shot"), BOLT = ResourceLocation.parse("test:bolt");
	/**
	 * The model names that one frame draws when a sentry arm and a fire control are both present,
	 * written without the six-character prefix that frame() strips.
	 */
	static final Set<String> MODELS = Set.of("sentry_cog", "sentry_base", "blaze_fire_controller_head", "ring", "clipboard", "mechanical_arm/lower_body",
		"mechanical_arm/upper_body", "mechanical_arm/claw_base", "mechanical_arm/claw_grip_lower", "mechanical_arm/claw_grip_upper");

	static Host client() throws Exception {
		Host host = start();
		BedrockPart root = new BedrockPart("root");
		root.addChild(new BedrockPart("thirdperson_hand"));
		root.addChild(new BedrockPart("muzzle_flash")).z = -8;
		root.addChild(new BedrockPart("shell")).y = 2;
		TimelessAPI.registerGunDisplay(GUN, new GunDisplayInstance(new BedrockGunModel(root), null, new MuzzleFlash(TEXTURE, null, 1, false),
			new ShellEjection(new Vector3f(0, -1, 0), new Vector3f(0, 10, 0), 5), Map.of("shoot_3p", new SoundData(SHOT, 1, 1, 0), "bolt", new SoundData(BOLT, 1, 1, 0))));
		TimelessAPI.registerClientAmmo(ROUND, new ClientAmmoIndex(new BedrockAmmoModel(new BedrockPart("case")), TEXTURE));
		// The two sound ids are put into the sound manager's event map directly, so that playing
		// SHOT or BOLT resolves to an event.
		for (ResourceLocation id : List.of(SHOT, BOLT)) host.minecraft.getSoundManager().events.put(id, SoundEvent.createVariableRangeEvent(id));
		return host;
	}

	static Set<String> frame(Host host) {
		// Every record the Host's renderers keep is cleared first, so the returned set and any
		// later vertices() call see only this frame.
		SuperByteBuffer.DRAWN.clear();
		host.minecraft.getItemRenderer().drawn.clear();
		host.minecraft.font.drawn.clear();
		host.minecraft.renderBuffers().bufferSource().ended.clear();
		ClientFrame.render(host, 0);
		return SuperByteBuffer.DRAWN.stream().map(d -> d.model().getPath().substring(6)).collect(Collectors.toSet());
	}

	@Test
	void renderersDrawArmGunBoxesRecoilFlashAndFireControlHeadPermitEmoticon() throws Exception {
		Host host = client();
		SentryArmBlockEntity sentry = sentryOnChest(host, BlockPos.ZERO, Direction.UP, 64);
		BlockPos controlPos = new BlockPos(-3, 0, 3);
		host.level.setBlockAndUpdate(controlPos, SentryRegistry.BLAZE_FIRE_CONTROL.get().defaultBlockState());
		use(host, new ItemStack(SentryRegistry.FIRE_CONTROL_CLIPBOARD.get()), controlPos, Direction.UP);
		Set<String> models = Set.of();
		// Twenty tick-and-render rounds let the arm and the head settle; only the last frame's
		// model set is compared.
		for (int i = 0; i < 20; i++) { host.tick(); models = frame(host); }
		assertEquals(MODELS, models);
		SentryArmBlockEntity client = (SentryArmBlockEntity) host.clientLevel.getBlockEntity(sentry.getBlockPos());
		assertGunAt(host, client, client.getAimPose(0));
		// Exactly two items are drawn, in this order: the gun in the third-person right-hand
		// context, then one in the FIXED context.
		assertEquals(List.of(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, ItemDisplayContext.FIXED), host.minecraft.getItemRenderer().drawn.stream().map(d -> d.context()).toList());
		Matrix4f head = SuperByteBuffer.DRAWN.stream().filter(d -> d.model().getPath().endsWith("head")).findFirst().orElseThrow().pose();
		// The head's local negative z is turned into level space and compared with (3.5, 0, 0),
		// the step along x from the control at x -3 to the player at x 0.5; the angle between them
		// must be under 0.1 radians.
		Vector3f facing = head.transformDirection(new Vector3f(0, 0, -1)), toViewer = new Vector3f(3.5f, 0, 0);
		assertTrue(facing.angle(toViewer) < 0.1);
		assertEquals("^o^", host.minecraft.font.drawn.getFirst().text());
		Zombie zombie = spawn(host, EntityType.ZOMBIE, -6.5, 1, 0.5);
		// Ticks until the first shot payload arrives, then discards the zombie so the frames below
		// follow that single shot.
		host.tickUntil(() -> host.received.stream().anyMatch(SentryShotPayload.class::isInstance), 600);
		zombie.discard();
		frame(host);
		// The frame right after the shot holds 16 vertices in the flash render types, with the gun
		// still at the aim pose; one tick later there are none.
		assertEquals(16, vertices(host, "entity_translucent", "energy_swirl"));
		assertGunAt(host, client, client.getAimPose(0));
		host.tick();
		frame(host);
		assertEquals(0, vertices(host, "entity_translucent", "energy_swirl"));
		// At partial tick 0 the recoil pose must raise lowerArm by more than 1 over the aim pose,
		// and one tick after the shot the drawn gun follows the kicked pose.
		SentryAim.Pose aim = client.getAimPose(0), kicked = SentryShotEffects.recoilPose(client, aim, 0);
		assertTrue(kicked.lowerArm() > aim.lowerArm() + 1);
		assertGunAt(host, client, kicked);
		SuperByteBuffer.DRAWN.clear();
		// Rendering the fire control item in the GUI context must draw its block through the block
		// renderer and then only the head and ring partials, in that order.
		host.minecraft.getItemRenderer().renderStatic(new ItemStack(SentryRegistry.BLAZE_FIRE_CONTROL_ITEM.get()), ItemDisplayContext.GUI, 0, 0, new PoseStack(), host.minecraft.renderBuffers().bufferSource(), host.clientLevel, 0);
		assertEquals(SentryRegistry.BLAZE_FIRE_CONTROL.get(), host.minecraft.getBlockRenderer().drawn.getFirst().state().getBlock());
		assertEquals(List.of("blaze_fire_controller_head", "ring"), SuperByteBuffer.DRAWN.stream().map(d -> d.model().getPath().substring(6)).toList());
		Contraptions.Moving moving = Contraptions.assemble(host, BlockPos.ZERO, BlockPos.ZERO, sentry.getBlockPos(), controlPos);
		// The sentry and the control are assembled into a contraption and moved; after one tick
		// the client copy must still draw every model in MODELS.
		Contraptions.move(host, moving, Vec3.ZERO, 90, 0);
		host.tick();
		assertEquals(MODELS, frame(host));
		AbstractContraptionEntity copy = (AbstractContraptionEntity) host.clientLevel.getEntity(moving.getId());
		MovementContext actor = copy.getContraption().getActors().getFirst().getRight();
		// The expected gun position chains the renderer's gun translation for the moving actor
		// (last flag true), the actor's local block corner, the client contraption entity's
		// local-to-global transform, and the shift to the player's eye, which is the frame the
		// item renderer's matrices use here; it must match the first drawn item to within 1e-4.
		Vector3f gun = SentryArmRenderer.gunPose(actor.state, SentryMovementBehaviour.pose(actor, 0), sentry.getHeldItem(), true).last().pose().getTranslation(new Vector3f());
		Vec3 expected = copy.toGlobalVector(Vec3.atLowerCornerOf(actor.localPos).add(gun.x, gun.y, gun.z), 0).subtract(host.localPlayer.getEyePosition());
		Vector3f drawn = host.minecraft.getItemRenderer().drawn.getFirst().matrix().getTranslation(new Vector3f());
		assertEquals(0, expected.distanceTo(new Vec3(drawn.x, drawn.y, drawn.z)), 1e-4);
	}

	@Test
	void shotAndBoltPlaySoundsEjectShellAndTracerThatExpiresUntilUnload() throws Exception {
		Host host = client();
		// The rifle is registered again, replacing the registration from start(), with a manual
		// bolt, so a shot is followed by a bolt payload and the bolt sound.
		TimelessAPI.registerGun(GUN, new CommonGunIndex("rifle", CommonAssetsManager.GSON.fromJson("{\"ammo\": \"test:round\", \"bolt\": \"MANUAL_ACTION\", \"bullet\": {\"speed\": 20}}", GunData.class)));
		sentryOnChest(host, BlockPos.ZERO, Direction.UP, 64);
		Zombie zombie = spawn(host, EntityType.ZOMBIE, -6.5, 1, 0.5);
		host.tickUntil(() -> host.received.stream().anyMatch(SentryShotPayload.class::isInstance), 600);
		zombie.discard();
		assertTrue(host.received.stream().anyMatch(SentryShotPayload.Bolt.class::isInstance));
		SoundManager sounds = host.minecraft.getSoundManager();
		// Every played sound is a GunSoundInstance, and together their ids must be exactly SHOT
		// and BOLT.
		assertEquals(Set.of(SHOT, BOLT), sounds.played.stream().map(s -> ((GunSoundInstance) s).sound()).collect(Collectors.toSet()));
		frame(host);
		// Right after the shot both lightning and entity_cutout vertices are drawn; 15 ticks later
		// the lightning ones are gone, while the entity_cutout ones remain until the unload event
		// below.
		assertTrue(vertices(host, "lightning") >= 8);
		assertTrue(vertices(host, "entity_cutout") >= 1);
		for (int i = 0; i < 15; i++) host.tick();
		frame(host);
		assertEquals(0, vertices(host, "lightning"));
		assertTrue(vertices(host, "entity_cutout") >= 1);
		// Posting the client level's Unload event must clear the remaining entity_cutout effects
		// and leave none of the played sounds active.
		NeoForge.EVENT_BUS.post(new LevelEvent.Unload(host.clientLevel));
		frame(host);
		assertEquals(0, vertices(host, "entity_cutout"));
		assertTrue(sounds.played.stream().noneMatch(sounds::isActive));
	}

	@Test
	void linkOverlayDrawsLinesAndHintsAndSpyglassClickSendsOneMark() throws Exception {
		Host host = client();
		host.player.setPos(2.5, 0, 3.5);
		host.tick();
		BlockPos sentry = new BlockPos(0, 1, 0), control = new BlockPos(3, 1, 0), far = new BlockPos(5, 1, 5);
		host.level.setBlockAndUpdate(sentry, SentryRegistry.SENTRY_ARM.get().defaultBlockState());
		host.level.setBlockAndUpdate(control, SentryRegistry.BLAZE_FIRE_CONTROL.get().defaultBlockState());
		host.level.setBlockAndUpdate(far, Blocks.CHEST.defaultBlockState());
		host.localPlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(AllItems.WRENCH.get()));
		use(host, new ItemStack(AllItems.WRENCH.get()), sentry, Direction.UP);
		// lineTo returns the dust colors drawn toward a target. With the sentry wrench-clicked,
		// the control gives (0, 1, 0) with the connect hint, and the chest gives (1, 0, 0) with a
		// hint in 0xFFFF0000. Once the control is clicked too, looking back at the sentry gives
		// (0, 1, 1) and no hint.
		assertEquals(Set.of(new Vector3f(0, 1, 0)), lineTo(host, control));
		assertEquals(List.of("overlay.sentrymechanicalarm.right_click_connect"), host.minecraft.font.drawn.stream().map(Font.Drawn::text).toList());
		assertEquals(Set.of(new Vector3f(1, 0, 0)), lineTo(host, far));
		assertEquals(0xFFFF0000, host.minecraft.font.drawn.getFirst().color());
		use(host, new ItemStack(AllItems.WRENCH.get()), control, Direction.UP);
		assertEquals(Set.of(new Vector3f(0, 1, 1)), lineTo(host, sentry));
		assertTrue(host.minecraft.font.drawn.isEmpty());

		// The zombie stands at (2.5, 0, 30), straight along positive z from the player. Both
		// player copies face yaw 0 and pitch 0 while using a spyglass with a clipboard copy in the
		// off hand.
		Zombie zombie = spawn(host, EntityType.ZOMBIE, 2.5, 0, 30);
		ItemStack clipboard = new ItemStack(SentryRegistry.FIRE_CONTROL_CLIPBOARD.get());
		ClientFrame.track(host, zombie);
		for (Player player : List.of(host.player, host.localPlayer)) {
			player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SPYGLASS));
			player.setItemInHand(InteractionHand.OFF_HAND, clipboard.copy());
			player.startUsingItem(InteractionHand.MAIN_HAND);
			player.setYRot(0);
			player.setXRot(0);
		}
		frame(host);
		assertEquals(List.of("message.sentrymechanicalarm.can_mark"), host.minecraft.font.drawn.stream().map(Font.Drawn::text).toList());
		// Three attack clicks over three ticks must still send one Mark payload, for the zombie,
		// and leave one target in the server player's off-hand permit.
		for (int i = 0; i < 3; i++) { host.minecraft.options.keyAttack.click(); host.tick(); }
		assertEquals(List.of(zombie.getId()), host.received.stream().filter(PermitPayloads.Mark.class::isInstance).map(m -> ((PermitPayloads.Mark) m).targetId()).toList());
		assertEquals(1, PermitData.read(host.player.getOffhandItem()).targets().size());
	}

	@Test
	void gunHolderUseAndInteractKeysReachTheSentryArm() throws Exception {
		Host host = client();
		host.player.setPos(2.5, 0, 3.5);
		host.tick();
		BlockPos used = new BlockPos(0, 1, 0), equipped = new BlockPos(3, 1, 0), chest = new BlockPos(5, 1, 5);
		for (BlockPos pos : List.of(used, equipped)) host.level.setBlockAndUpdate(pos, SentryRegistry.SENTRY_ARM.get().defaultBlockState());
		host.level.setBlockAndUpdate(chest, Blocks.CHEST.defaultBlockState());
		// The chest, then each arm, is looked at with a gun in both players' hands. A use on the
		// chest is not consumed, a use on the first arm is, and the second arm is reached through
		// the interact key instead.
		for (BlockPos pos : List.of(chest, used, equipped)) {
			host.player.setItemInHand(InteractionHand.MAIN_HAND, gun());
			host.localPlayer.setItemInHand(InteractionHand.MAIN_HAND, gun());
			lineTo(host, pos);
			if (pos == equipped) ClientFrame.pressInteract(host);
			else assertEquals(pos == used, ClientFrame.pressUse(host).consumesAction());
		}
		for (BlockPos pos : List.of(used, equipped)) assertInstanceOf(IGun.class, ((SentryArmBlockEntity) host.level.getBlockEntity(pos)).getHeldItem().getItem());
		// In this test only the interact-key path sends a SentryArmEquipPayload, and that payload
		// carries the equipped arm's position.
		assertEquals(List.of(new SentryArmEquipPayload(equipped)), host.received.stream().filter(SentryArmEquipPayload.class::isInstance).toList());
	}

	@Test
	void clientSetupRegistersRenderTypeScreenTooltipAndPonderPlugin() throws Exception {
		client();
		assertEquals(new RegisterNamedRenderTypesEvent.Named(RenderType.translucent(), NeoForgeRenderTypes.ITEM_LAYERED_TRANSLUCENT.get()),
			RegisterNamedRenderTypesEvent.NAMED.get(ResourceLocation.fromNamespaceAndPath("sentrymechanicalarm", "fire_control")));
		assertTrue(MenuScreens.SCREENS.containsKey(FireControlPermitRegistration.MENU.get()));
		List<Component> tooltip = new ArrayList<>();
		TooltipModifier.REGISTRY.get(SentryRegistry.FIRE_CONTROL_CLIPBOARD.get()).modify(new ItemStack(SentryRegistry.FIRE_CONTROL_CLIPBOARD.get()), tooltip);
		assertEquals("item.sentrymechanicalarm.fire_control_clipboard.tooltip.summary", tooltip.getFirst().getString());
		assertEquals(1, PonderIndex.PLUGINS.stream().filter(SentryPonderPlugin.class::isInstance).count());
	}

	/**
	 * Aims the local player's eyes at the target block's center, clears the client particles,
	 * ticks eight times, renders one frame and returns the distinct dust colors seen. Yaw is
	 * atan2(-dx, dz) and pitch the negative elevation, both in degrees; a target straight along
	 * positive x at eye height gives yaw -90 and pitch 0.
	 */
	static Set<Vector3f> lineTo(Host host, BlockPos target) {
		Vec3 d = Vec3.atCenterOf(target).subtract(host.localPlayer.getEyePosition());
		host.localPlayer.setYRot((float) Math.toDegrees(Math.atan2(-d.x, d.z)));
		host.localPlayer.setXRot((float) -Math.toDegrees(Math.atan2(d.y, Math.sqrt(d.horizontalDistanceSqr()))));
		host.clientLevel.particles.clear();
		for (int i = 0; i < 8; i++) host.tick();
		frame(host);
		return host.clientLevel.particles.stream().map(p -> ((DustParticleOptions) p.options()).getColor()).collect(Collectors.toSet());
	}

	/**
	 * Sums the vertex counts of every buffer ended in the last frame whose render type name is one
	 * of types; frame() clears that list, so the counts cover a single frame.
	 */
	static int vertices(Host host, String... types) {
		return host.minecraft.renderBuffers().bufferSource().ended.stream().filter(b -> List.of(types).contains(b.type().name())).mapToInt(b -> b.buffer().vertices.size()).sum();
	}

	/**
	 * Rebuilds the gun matrix for a sentry standing in the level: the block's lower corner
	 * relative to the player's eye, times gunPose for the given pose with its last flag false. The
	 * result is compared element-wise, within 1e-4, with the first item the renderer drew.
	 */
	static void assertGunAt(Host host, SentryArmBlockEntity sentry, SentryAim.Pose pose) {
		Matrix4f drawn = host.minecraft.getItemRenderer().drawn.getFirst().matrix();
		Vec3 at = Vec3.atLowerCornerOf(sentry.getBlockPos()).subtract(host.localPlayer.getEyePosition());
		Matrix4f expected = new Matrix4f().translation((float) at.x, (float) at.y, (float) at.z).mul(SentryArmRenderer.gunPose(sentry.getBlockState(), pose, sentry.getHeldItem(), false).last().pose());
		assertTrue(expected.equals(drawn, 1e-4f), drawn + " vs " + expected);
	}
}
