// Stand-in for the game client: picks the looked-at block, draws a frame (block entities, contraption actors, level stages, crosshair layer), presses keys, tracks entities
package standin;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;
import com.simibubi.create.content.contraptions.render.ContraptionMatrices;
import com.simibubi.create.foundation.virtualWorld.VirtualRenderWorld;
import com.tacz.guns.client.input.InteractKey;
import net.createmod.catnip.animation.AnimationTickHolder;
import net.minecraft.client.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
public final class ClientFrame {
	public static void pick(Host host) {
		Vec3 eye = host.localPlayer.getEyePosition();
		// Only blocks are hit, at a fixed 4.5 reach, while the game's pick also hits entities and
		// takes reach from the player's interaction range.
		host.minecraft.hitResult = host.clientLevel.clip(new ClipContext(eye, eye.add(host.localPlayer.getViewVector(1).scale(4.5)), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, host.localPlayer));
	}
	public static void render(Host host, float partial) {
		Minecraft mc = host.minecraft;
		AnimationTickHolder.partialTicks = partial;
		Vec3 eye = host.localPlayer.getEyePosition();
		mc.camera.setPosition(eye);
		mc.camera.setRotation(host.localPlayer.getYRot(), host.localPlayer.getXRot());
		pick(host);
		MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();
		for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) for (BlockEntity be : host.clientLevel.getChunk(x, z).getBlockEntities().values()) {
			BlockEntityRenderer<BlockEntity> renderer = mc.getBlockEntityRenderDispatcher().getRenderer(be);
			if (renderer == null) continue;
			PoseStack pose = new PoseStack();
			pose.translate(be.getBlockPos().getX() - eye.x, be.getBlockPos().getY() - eye.y, be.getBlockPos().getZ() - eye.z);
			renderer.render(be, partial, pose, buffers, LevelRenderer.getLightColor(host.clientLevel, be.getBlockPos()), OverlayTexture.NO_OVERLAY);
		}
		for (Entity e : host.clientLevel.getAllEntities()) if (e instanceof AbstractContraptionEntity c && c.getContraption() != null) for (var actor : c.getContraption().getActors()) {
			MovementContext context = actor.getRight();
			Vec3 at = new Vec3(c.xo, c.yo, c.zo).lerp(c.position(), partial).subtract(eye);
			PoseStack model = new PoseStack();
			model.translate(at.x + .5, at.y + .5, at.z + .5);
			model.mulPose(Axis.YP.rotationDegrees(c.prevYaw + (c.yaw - c.prevYaw) * partial));
			model.translate(context.localPos.getX() - .5, context.localPos.getY() - .5, context.localPos.getZ() - .5);
			MovementBehaviour.REGISTRY.get(context.state.getBlock()).renderInContraption(context, (VirtualRenderWorld) c.getContraption().getContraptionWorld(), new ContraptionMatrices(new PoseStack(), model), buffers);
		}
		DeltaTracker delta = running -> partial;
		// All stages are posted back to back with a fresh pose stack after the other drawing,
		// while the game posts each stage at its own point in the level render.
		for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), delta, mc.camera));
		buffers.endBatch();
		NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(new GuiGraphics(mc, buffers), VanillaGuiLayers.CROSSHAIR));
	}
	public static InteractionResult pressUse(Host host) {
		pick(host);
		for (InteractionHand hand : InteractionHand.values()) {
			if (NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(1, host.minecraft.options.keyUse, hand)).isCanceled()) return InteractionResult.FAIL;
			InteractionResult result = host.minecraft.hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK ? host.useItemOn(hand, hit) : InteractionResult.PASS;
			if (!result.consumesAction() && result != InteractionResult.FAIL) result = host.use(hand);
			if (result.consumesAction()) return result;
		}
		return InteractionResult.PASS;
	}
	public static void pressInteract(Host host) {
		pick(host);
		InteractKey.onInteractKeyPress(host.minecraft, false);
	}
	@SuppressWarnings("unchecked")
	public static <T extends Entity> T track(Host host, T entity) {
		T copy = (T) entity.getType().create(host.clientLevel);
		// Only type, id and position carry over, whereas the game's spawn packet also carries
		// rotation and motion and is followed by synced entity data.
		copy.setId(entity.getId());
		copy.setPos(entity.getX(), entity.getY(), entity.getZ());
		host.clientLevel.addFreshEntity(copy);
		return copy;
	}
}
