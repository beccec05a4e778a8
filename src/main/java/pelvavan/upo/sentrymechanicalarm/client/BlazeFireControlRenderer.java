/*
 * Renders the fire control's head for placed blocks, Ponder scenes and copies mounted on
 * contraptions. Each placed or mounted instance gets a HeadTrack, kept in a weak map keyed by its
 * block entity or MovementContext, which turns the viewer's direction into a smoothed yaw once per
 * game tick. renderHead draws the head, a full-bright ring and, with a permit, the permit model,
 * raised by the bob from height(). Placed blocks also draw a fading emoticon billboard above the
 * head.
 */
package pelvavan.upo.sentrymechanicalarm.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;
import com.simibubi.create.content.contraptions.render.ContraptionMatrices;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.companion.math.Pose3dc;
import dev.ryanhcode.sable.sublevel.ClientSubLevel;

import pelvavan.upo.sentrymechanicalarm.compat.create.FireControlMovementBehaviour;
import pelvavan.upo.sentrymechanicalarm.content.BlazeFireControlBlockEntity;

import java.util.Map;
import java.util.WeakHashMap;

import net.createmod.catnip.animation.AnimationTickHolder;
import net.createmod.catnip.animation.LerpedFloat;
import net.createmod.catnip.math.AngleHelper;
import net.createmod.catnip.render.SuperByteBuffer;
import net.createmod.ponder.api.level.PonderLevel;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public final class BlazeFireControlRenderer extends SafeBlockEntityRenderer<BlazeFireControlBlockEntity> {
	/**
	 * Static because renderMounted is static and has no renderer instance; weak keys let a track
	 * go once its context is no longer referenced.
	 */
	private static final Map<MovementContext, HeadTrack> MOUNTED_HEADS =
			new WeakHashMap<>();
	private final Map<BlazeFireControlBlockEntity, HeadTrack> heads = new WeakHashMap<>();

	BlazeFireControlRenderer(BlockEntityRendererProvider.Context context) {
	}

	@Override
	protected void renderSafe(
			BlazeFireControlBlockEntity control,
			float partialTick,
			PoseStack pose,
			MultiBufferSource buffers,
			int light,
			int overlay
	) {
		SentryVisualGuard.draw(pose, () -> renderFixed(control, partialTick, pose, buffers, light));
	}

	private void renderFixed(
			BlazeFireControlBlockEntity control,
			float partialTick,
			PoseStack pose,
			MultiBufferSource buffers,
			int light
	) {
		Level level = control.getLevel();
		// Ponder scenes use the scene clock so the bob follows playback; the angle stays 0 and no
		// emoticon is drawn.
		if (level instanceof PonderLevel ponder) {
			float time = ponder.scene.getCurrentTime() + partialTick;
			renderHead(
					control.getBlockState(),
					pose,
					buffers,
					light,
					0,
					height(time, control.getBlockPos().hashCode()),
					control.hasPermit()
			);
			return;
		}
		// Virtual block entities and ones without a level draw no head.
		if (level == null || control.isVirtual()) {
			return;
		}
		Minecraft mc = Minecraft.getInstance();
		// A missing or invisible player gives null, which becomes Vec3.ZERO below and turns the
		// head back to angle 0.
		Vec3 viewer = mc.player == null || mc.player.isInvisible() ? null : mc.player.position();
		Quaternionf billboard = new Quaternionf(mc.getEntityRenderDispatcher().cameraOrientation());
		// On a Sable sub-level, the viewer is moved into the sub-level's local frame and the
		// inverse of its orientation is premultiplied into the billboard, so both the head's aim
		// and the emoticon's facing undo the sub-level's rotation.
		if (Sable.HELPER.getContaining(control) instanceof ClientSubLevel subLevel) {
			Pose3dc current = subLevel.renderPose(partialTick);
			if (viewer != null) {
				viewer = current.transformPositionInverse(viewer);
			}
			billboard.premul(new Quaternionf(current.orientation()).conjugate());
		}
		// Placed heads chase at speed 0.25, half the 0.5 used for mounted heads.
		HeadTrack head = heads.computeIfAbsent(control, key -> new HeadTrack());
		head.update(
				level.getGameTime(),
				viewer == null ? Vec3.ZERO : viewer.subtract(control.getBlockPos().getCenter()),
				0.25f
		);
		renderHead(
				control.getBlockState(),
				pose,
				buffers,
				light,
				head.angle.getValue(partialTick),
				height(AnimationTickHolder.getRenderTime(level), control.hashCode()),
				control.hasPermit()
		);
		renderEmoticon(mc, control, partialTick, pose, buffers, billboard);
	}

	public static void renderMounted(
			MovementContext actor,
			ContraptionMatrices matrices,
			MultiBufferSource buffers
	) {
		SentryVisualGuard.run(() -> renderContraptionHead(actor, matrices, buffers));
	}

	private static void renderContraptionHead(
			MovementContext actor,
			ContraptionMatrices matrices,
			MultiBufferSource buffers
	) {
		AbstractContraptionEntity entity = actor.contraption.entity;
		if (entity == null) {
			return;
		}
		Entity viewer = Minecraft.getInstance().getCameraEntity();
		float partial = AnimationTickHolder.getPartialTicks();
		// The actor's block center in world space; the viewer offset is then rotated back by
		// reverseRotation into the contraption's own frame.
		Vec3 center = entity.toGlobalVector(Vec3.atCenterOf(actor.localPos), partial);
		Vec3 direction = viewer == null || viewer.isInvisible()
				? Vec3.ZERO
				: entity.reverseRotation(viewer.position().subtract(center), partial);
		HeadTrack head = MOUNTED_HEADS.computeIfAbsent(actor, key -> new HeadTrack());
		head.update(actor.world.getGameTime(), direction, 0.5f);
		renderHead(
				actor.state,
				SentryArmRenderer.actorPose(matrices),
				buffers,
				LevelRenderer.getLightColor(actor.world, BlockPos.containing(center)),
				head.angle.getValue(partial),
				height(AnimationTickHolder.getRenderTime(actor.world), actor.localPos.hashCode()),
				!FireControlMovementBehaviour.displayPermit(actor).isEmpty()
		);
	}

	/**
	 * phase = time/16 + seed % 13, so the seed shifts the wave by up to 12 radians (negative seeds
	 * give negative shifts) and the result stays within ±1/16 block. Example: time ≈ 25.13 (8π)
	 * with seed 0 gives phase π/2 and height 0.0625.
	 */
	static float height(float time, int seed) {
		float phase = (time + (seed % 13) * 16f) / 16f;
		return Mth.sin(phase % (Mth.TWO_PI)) / 16f;
	}

	static void renderHead(
			BlockState state,
			PoseStack pose,
			MultiBufferSource buffers,
			int light,
			float angle,
			float height,
			boolean hasPermit
	) {
		// All three parts share the cutout buffer.
		VertexConsumer consumer = buffers.getBuffer(RenderType.cutout());
		pose.pushPose();
		try {
			// Translating to the block center, rotating about Y and translating back turns the
			// head about the vertical axis through the block center, lifted by the bob height.
			pose.translate(0.5, height, 0.5);
			pose.mulPose(Axis.YP.rotationDegrees(angle));
			pose.translate(-0.5, 0, -0.5);
			// The head takes the given light, while the ring is always full-bright and the permit
			// uses FULL_BLOCK.
			renderPartial(SentryRenderModels.CONTROL_HEAD, state, pose, consumer, light);
			renderPartial(
					SentryRenderModels.CONTROL_RING,
					state,
					pose,
					consumer,
					LightTexture.FULL_BRIGHT
			);
			if (hasPermit) {
				// These transforms come after the head's yaw and bob, so the permit turns and bobs
				// with the head.
				pose.translate(0.3, 0.3, 0.15);
				pose.mulPose(Axis.XP.rotationDegrees(65f));
				pose.mulPose(Axis.YP.rotationDegrees(180f));
				pose.mulPose(Axis.ZP.rotationDegrees(35f));
				pose.scale(0.5f, 0.5f, 0.5f);
				renderPartial(SentryRenderModels.CONTROL_PERMIT, state, pose, consumer, LightTexture.FULL_BLOCK);
			}
		} finally {
			// Popping in finally keeps the pose stack balanced even if a part fails to render.
			pose.popPose();
		}
	}

	@Override
	public AABB getRenderBoundingBox(BlazeFireControlBlockEntity control) {
		// Grows the block by 0.5 on every side and then 0.5 more upward, so the top sits 2 blocks
		// above the base, over the emoticon's highest point of 1.7.
		return new AABB(control.getBlockPos()).inflate(0.5).expandTowards(0, 0.5, 0);
	}

	private static void renderEmoticon(
			Minecraft mc,
			BlazeFireControlBlockEntity control,
			float partialTick,
			PoseStack pose,
			MultiBufferSource buffers,
			Quaternionf billboard
	) {
		if (control.emoticonTicks() <= 0) {
			return;
		}
		BlazeFireControlBlockEntity.Emoticon face = control.emoticon();
		// emoticonTicks counts down over 60 ticks: at 60 progress is 0, at 30 it is 0.5. Alpha
		// ramps over the first and last 20% of that span, so progress 0.1 gives alpha 0.5.
		float progress = Mth.clamp(1f - (control.emoticonTicks() - partialTick) / 60f, 0f, 1f);
		float alpha = Mth.clamp(Math.min(progress, 1f - progress) / 0.2f, 0f, 1f);
		// Nearly transparent frames are skipped.
		if (alpha < 0.02f) {
			return;
		}
		// The computed alpha fills the top byte, and only the RGB bits of the face's color are
		// kept.
		int color = ((int) (alpha * 255f) << 24) | (face.color() & 0x00FFFFFF);
		pose.pushPose();
		// The text rises from 1.2 to 1.7 blocks over its lifetime, shifted by the face's own
		// offset.
		pose.translate(0.5 + face.offsetX(), 1.2 + progress * 0.5, 0.5 + face.offsetZ());
		pose.mulPose(billboard);
		// Negative x and y flip the text upright toward the camera, at 0.025 block per font pixel.
		pose.scale(-0.025f, -0.025f, 0.025f);
		mc.font.drawInBatch(
				face.text(),
				-mc.font.width(face.text()) / 2f,
				0,
				color,
				false,
				pose.last().pose(),
				buffers,
				Font.DisplayMode.NORMAL,
				0,
				LightTexture.FULL_BRIGHT
		);
		pose.popPose();
	}

	private static void renderPartial(
			PartialModel model,
			BlockState state,
			PoseStack pose,
			VertexConsumer consumer,
			int light
	) {
		SuperByteBuffer buffer = SentryRenderModels.buffer(model, state);
		// A part with no buffer is skipped without drawing anything.
		if (buffer != null) {
			buffer.light(light).renderInto(pose, consumer);
		}
	}

	private static final class HeadTrack {
		private final LerpedFloat angle = LerpedFloat.angular();
		/**
		 * Starting at Long.MIN_VALUE lets the first update run whatever the game time.
		 */
		private long lastTick = Long.MIN_VALUE;

		private void update(long tick, Vec3 direction, float speed) {
			// Several frames in one tick step the chaser only once, so the turn speed follows game
			// ticks rather than frame rate.
			if (lastTick == tick) {
				return;
			}
			lastTick = tick;
			float target;
			// With no horizontal offset the head turns back to 0.
			if (direction.horizontalDistanceSqr() < 1e-8) {
				target = 0;
			} else {
				// The xz angle from +x is negated, turned into degrees and shifted by -90; a
				// viewer straight along +x gives -90, and one along +z gives -180.
				target = AngleHelper.deg(-Mth.atan2(direction.z, direction.x)) - 90;
			}
			// The angular chaser wraps across ±180, and getValue(partial) interpolates between the
			// last two ticked values.
			angle.chase(target, speed, LerpedFloat.Chaser.exp(5));
			angle.tickChaser();
		}
	}
}
