/*
 * Shows wrench-linking hints on the client whenever the player holds the wrench in the main hand
 * and is looking at a block. Each client tick draws dust-particle lines: from the selected
 * endpoint to the looked-at block while a selection exists, otherwise cyan lines for the links of
 * a hovered sentry or fire control. The render pass, during AFTER_PARTICLES and only with a
 * selection, draws a translated hint above the looked-at block. Both passes start from lookedAt,
 * which returns null unless the wrench and a block hit are present.
 */
package pelvavan.upo.sentrymechanicalarm.client;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.ClientSubLevel;

import pelvavan.upo.sentrymechanicalarm.content.BlazeFireControlBlockEntity;
import pelvavan.upo.sentrymechanicalarm.content.SentryArmBlockEntity;
import pelvavan.upo.sentrymechanicalarm.firecontrol.FireControlLinking;
import pelvavan.upo.sentrymechanicalarm.firecontrol.FireControlLinks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

final class FireControlLinkOverlay {
	/**
	 * The three dust colors are green for in range, red for out of range and cyan for existing
	 * links, each at scale 1.
	 */
	private static final DustParticleOptions IN_RANGE =
			new DustParticleOptions(new Vector3f(0, 1, 0), 1);
	private static final DustParticleOptions OUT_OF_RANGE =
			new DustParticleOptions(new Vector3f(1, 0, 0), 1);
	private static final DustParticleOptions CONNECTED =
			new DustParticleOptions(new Vector3f(0, 1, 1), 1);

	void tick(ClientTickEvent.Post event) {
		Minecraft mc = Minecraft.getInstance();
		BlockPos look = lookedAt(mc);
		// No particles while the game is paused.
		if (look == null || mc.level == null || mc.isPaused()) {
			return;
		}
		BlockPos selected = FireControlLinking.clientSelection(mc.player);
		if (selected != null) {
			// The line from the selection is drawn only when its block entity is loaded, but any
			// selection still stops the existing-link display below.
			if (FireControlLinks.loadedBlockEntity(mc.level, selected) != null) {
				spawnLine(
						mc.level,
						selected,
						look,
						FireControlLinks.inRange(mc.level, selected, look) ? IN_RANGE : OUT_OF_RANGE
				);
			}
			return;
		}
		BlockEntity hovered = FireControlLinks.loadedBlockEntity(mc.level, look);
		if (hovered instanceof SentryArmBlockEntity sentry) {
			var endpoint = sentry.fireControlLink();
			// A link shows only when the control at the stored position is loaded and reports the
			// same endpoint, so a link to a control that has since changed draws nothing.
			if (endpoint != null && FireControlLinks.loadedBlockEntity(
					mc.level,
					endpoint.pos()
			) instanceof BlazeFireControlBlockEntity control
					&& endpoint.equals(control.endpoint())) {
				spawnLine(mc.level, look, endpoint.pos(), CONNECTED);
			}
		} else if (hovered instanceof BlazeFireControlBlockEntity control) {
			for (SentryArmBlockEntity sentry : FireControlLinks.sentries(mc.level, control)) {
				spawnLine(mc.level, look, sentry.getBlockPos(), CONNECTED);
			}
		}
	}

	void render(RenderLevelStageEvent event) {
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
			return;
		}
		Minecraft mc = Minecraft.getInstance();
		BlockPos look = lookedAt(mc);
		if (look == null || mc.level == null) {
			return;
		}
		BlockPos selected = FireControlLinking.clientSelection(mc.player);
		if (selected == null) {
			return;
		}
		BlockEntity first = FireControlLinks.loadedBlockEntity(mc.level, selected);
		if (
				!(first instanceof SentryArmBlockEntity)
						&& !(first instanceof BlazeFireControlBlockEntity)
		) {
			return;
		}
		BlockEntity hovered = FireControlLinks.loadedBlockEntity(mc.level, look);
		boolean inRange = FireControlLinks.inRange(mc.level, selected, look);
		String hint;
		// Range is checked first, so any target out of range gets too_far. In range, a sentry or
		// control of the selection's own type gives invalid_target_type and the other type gives
		// right_click_connect; any other block prompts for the opposite kind. Example: a selected
		// sentry hovering another sentry in range gets invalid_target_type.
		if (!inRange) {
			hint = "too_far";
		} else if (hovered instanceof SentryArmBlockEntity
				|| hovered instanceof BlazeFireControlBlockEntity) {
			hint = hovered.getType() == first.getType()
					? "invalid_target_type"
					: "right_click_connect";
		} else {
			hint = first instanceof SentryArmBlockEntity
					? "select_fire_control"
					: "select_sentry_turret";
		}
		Component text = Component.translatable("overlay.sentrymechanicalarm." + hint);
		// One block above the looked-at block's center, moved into world space through the
		// sub-level's render pose when that block sits on one.
		Vec3 label = Vec3.atCenterOf(look).add(0, 1, 0);
		if (Sable.HELPER.getContaining(mc.level, look) instanceof ClientSubLevel subLevel) {
			label = subLevel.renderPose(event.getPartialTick().getGameTimeDeltaPartialTick(false))
					.transformPosition(label);
		}
		// The event's pose stack is positioned at the camera, so the label is placed by its offset
		// from the camera position.
		Vec3 offset = label.subtract(event.getCamera().getPosition());
		PoseStack pose = event.getPoseStack();
		MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
		pose.pushPose();
		pose.translate(offset.x, offset.y, offset.z);
		pose.mulPose(mc.getEntityRenderDispatcher().cameraOrientation());
		pose.scale(-0.025f, -0.025f, 0.025f);
		// SEE_THROUGH keeps the hint visible through blocks, in opaque white, or red when out of
		// range.
		mc.font.drawInBatch(
				text,
				-mc.font.width(text) / 2f,
				0,
				inRange ? 0xFFFFFFFF : 0xFFFF0000,
				true,
				pose.last().pose(),
				buffers,
				Font.DisplayMode.SEE_THROUGH,
				0,
				LightTexture.FULL_BRIGHT
		);
		pose.popPose();
		// Flushes the batched text now instead of leaving it for a later flush.
		buffers.endLastBatch();
	}

	private static @Nullable BlockPos lookedAt(Minecraft mc) {
		if (
				mc.player == null
						|| !FireControlLinking.isWrench(mc.player.getMainHandItem())
						|| !(mc.hitResult instanceof BlockHitResult hit)
						|| hit.getType() != HitResult.Type.BLOCK
		) {
			return null;
		}
		return hit.getBlockPos();
	}

	private static void spawnLine(
			ClientLevel level,
			BlockPos from,
			BlockPos to,
			DustParticleOptions particle
	) {
		// A block linked to itself draws no line.
		if (from.equals(to)) {
			return;
		}
		Vec3 start = Vec3.atCenterOf(from);
		Vec3 end = Vec3.atCenterOf(to);
		// When the ends lie in different sub-levels, or one is in the main world, both are
		// projected out to world positions so the line spans the gap; otherwise the positions are
		// used as they are.
		if (Sable.HELPER.getContaining(level, from) != Sable.HELPER.getContaining(level, to)) {
			start = Sable.HELPER.projectOutOfSubLevel(level, start);
			end = Sable.HELPER.projectOutOfSubLevel(level, end);
		}
		// Five points per block, clamped to 1 to 80; a 3-block line gives 15, so 16 points are
		// tried, each with a 1-in-4 chance, which averages about 4 particles per tick.
		int particles = Mth.clamp((int) (start.distanceTo(end) * 5), 1, 80);
		for (int i = 0; i <= particles; i++) {
			if (level.random.nextInt(4) == 0) {
				var point = start.lerp(end, i / (double) particles);
				level.addParticle(particle, point.x, point.y, point.z, 0, 0, 0);
			}
		}
	}
}
