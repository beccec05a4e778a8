/*
 * Draws a TACZ gun item for a sentry: the gun in its third-person right-hand pose, then any ammo
 * boxes from an item handler beside it, then a muzzle flash when SentryShotEffects reports an
 * active flash for the given owner and gun. The flash is placed by rebuilding TACZ's third-person
 * hand-origin transform and then walking the model's muzzle node path. It is drawn as two crossed
 * quads, a full-size one and a half-size one, in two render types. positionShell reuses the same
 * node lookup to move a pose to the shell-ejection node. Each section pushes and pops the pose it
 * changes, so the caller's pose is unchanged afterwards.
 */
package pelvavan.upo.sentrymechanicalarm.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.client.model.BedrockGunModel;
import com.tacz.guns.client.model.bedrock.BedrockPart;
import com.tacz.guns.client.resource.GunDisplayInstance;
import com.tacz.guns.client.resource.pojo.display.gun.GunTransform;
import com.tacz.guns.client.resource.pojo.display.gun.MuzzleFlash;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/** Gun, ammo box and muzzle-flash rendering shared by the block and mounted gun renderers. */
final class SentryGunVisual {
	/**
	 * Fallback texture, used only for renewed flashes whose own texture is missing and only if
	 * this resource actually exists.
	 */
	private static final ResourceLocation COMMON_MUZZLE_FLASH = ResourceLocation.fromNamespaceAndPath("tacz", "textures/flash/common_muzzle_flash.png");
	private SentryGunVisual() {}

	static boolean isMinigun(ItemStack stack) {
		// A stack counts as a minigun only if it is a TACZ gun whose id path contains "minigun";
		// any non-gun item gives false.
		return stack.getItem() instanceof IGun gun && gun.getGunId(stack).getPath().contains("minigun");
	}

	static boolean isSilenced(ItemStack stack) {
		if (!(stack.getItem() instanceof IGun gun)) return false;
		ResourceLocation muzzle = gun.getAttachmentId(stack, AttachmentType.MUZZLE);
		// Silenced means the fitted muzzle attachment's common index data carries a "silence"
		// modifier key; a missing index entry gives false.
		return TimelessAPI.getCommonAttachmentIndex(muzzle).map(index -> index.getData().getModifier())
			.map(modifier -> modifier.containsKey("silence")).orElse(false);
	}

	static void render(ItemStack gun, IItemHandler ammo, Object owner, Level level, PoseStack pose,
						MultiBufferSource buffers, int light, int overlay, boolean contraption) {
		ItemRenderer renderer = Minecraft.getInstance().getItemRenderer();
		SentryVisualGuard.draw(pose, () -> renderer.renderStatic(gun, ItemDisplayContext.THIRD_PERSON_RIGHT_HAND,
			light, overlay, pose, buffers, level, 0));
		pose.pushPose();
		// The two scales cancel, since 0.6666667 times 1.5 is 1, so minigun boxes keep their size.
		// Only the shift and the 90 degree pitch remain, and the shift is applied at 2/3 scale:
		// 0.7 up becomes about 0.47 blocks, and the back offset is -0.1 on contraptions versus
		// -0.2 elsewhere.
		if (isMinigun(gun)) {
			pose.scale(0.6666667f, 0.6666667f, 0.6666667f);
			pose.translate(0d, 0.7d, contraption ? -0.1d : -0.2d);
			pose.mulPose(Axis.XP.rotationDegrees(90f));
			pose.scale(1.5f, 1.5f, 1.5f);
		}
		// Slot 0 sits on side +1 and every other slot on side -1, so slots from 2 onward are drawn
		// at the same place as slot 1. Each box is shrunk to 0.3, shifted 0.35 toward its side and
		// turned 90 degrees about Y in that side's direction.
		for (int slot = 0; slot < ammo.getSlots(); slot++) {
			ItemStack box = ammo.getStackInSlot(slot);
			if (box.isEmpty()) continue;
			int side = slot == 0 ? 1 : -1;
			SentryVisualGuard.draw(pose, () -> {
				pose.scale(0.3f, 0.3f, 0.3f);
				pose.translate(side * 0.35d, -0.5d, 0.6d);
				pose.mulPose(Axis.YN.rotationDegrees(side * 90));
				renderer.renderStatic(box, ItemDisplayContext.FIXED, light, overlay, pose, buffers, level, 0);
			});
		}
		// Popping here drops the minigun transform, so flash placement starts from the same base
		// pose as the gun itself.
		pose.popPose();
		// A null flash means no active flash for this owner and gun, and nothing more is drawn.
		SentryShotEffects.Flash flash = SentryShotEffects.flash(owner, gun);
		if (flash != null) {
			SentryVisualGuard.draw(pose, () -> TimelessAPI.getGunDisplay(gun)
				.ifPresent(display -> renderFlash(display, flash.angle(), pose, buffers)));
		}
	}

	private static void renderFlash(GunDisplayInstance display, float angle,
									PoseStack pose, MultiBufferSource buffers) {
		BedrockGunModel model = display.getGunModel();
		List<BedrockPart> muzzle = model == null ? null : model.getMuzzleFlashPosPath();
		MuzzleFlash flash = display.getMuzzleFlash();
		if (flash == null || muzzle == null || muzzle.isEmpty()) return;
		// The radius is half the configured flash scale; for example, scale 1.0 gives an outer
		// cross of 0.5 and an inner cross of 0.25. A NaN, infinite or non-positive radius skips
		// the flash.
		float radius = (float) (flash.getScale() * 0.5d);
		if (!Float.isFinite(radius) || radius <= 0f) return;
		ResourceLocation texture = muzzleFlashTexture(flash);
		if (texture == null) return;
		pose.pushPose();
		// The finally block pops the pose even if positioning throws, which keeps the shared pose
		// stack balanced.
		try {
			positionOnGun(display, pose, muzzle);
			pose.mulPose(Axis.ZP.rotationDegrees(angle));
			pose.scale(radius, radius, radius);
			drawCross(pose, buffers.getBuffer(RenderType.entityTranslucent(texture)));
			pose.scale(0.5f, 0.5f, 0.5f);
			// The second cross reuses the same texture at half the size, drawn with the
			// energySwirl render type at zero scroll offsets.
			drawCross(pose, buffers.getBuffer(RenderType.energySwirl(texture, 0f, 0f)));
		} finally {
			pose.popPose();
		}
	}

	// Uses the flash's own texture when present, else TACZ's common flash for renewed flashes.
	@Nullable
	private static ResourceLocation muzzleFlashTexture(MuzzleFlash flash) {
		// A renewed flash without a third-person flash id draws nothing. An explicit texture is
		// used only if the resource manager can find it, and a non-renewed flash with no loadable
		// texture also draws nothing.
		boolean renew = flash.isRenew();
		if (renew && flash.getThirdPersonFlashId() == null) return null;
		ResourceManager resources = Minecraft.getInstance().getResourceManager();
		ResourceLocation texture = flash.getTexture();
		if (texture != null && resources.getResource(texture).isPresent()) return texture;
		return renew && resources.getResource(COMMON_MUZZLE_FLASH).isPresent() ? COMMON_MUZZLE_FLASH : null;
	}

	/** Positions the renderer at TACZ's actual detached shell origin basis. */
	static boolean positionShell(GunDisplayInstance display, PoseStack pose) {
		// Returns false, leaving the pose untouched, when there is no model, no "shell" or
		// "shell_ejection" node, or no hand-origin path. Otherwise the node-to-hand delta is
		// scaled by the third-person x scale (0.6 if absent), with x and y negated. For example,
		// delta (2, 1, -3) at factor 0.6 gives a translation of (-1.2, -0.6, -1.8).
		BedrockGunModel model = display.getGunModel();
		if (model == null) return false;
		List<BedrockPart> shell = new ArrayList<>();
		// A failed first search removes every node it added, so the second search starts from an
		// empty path.
		if (!findNode(model.getRootNode(), "shell", shell) && !findNode(model.getRootNode(), "shell_ejection", shell)) return false;
		List<BedrockPart> hand = model.getThirdPersonHandOriginPath();
		if (hand == null || hand.isEmpty()) return false;
		Vector3f delta = nodePosition(shell).sub(nodePosition(hand));
		GunTransform transform = display.getTransform();
		Vector3f scale = transform == null || transform.getScale() == null ? null : transform.getScale().getThirdPerson();
		float factor = scale == null ? 0.6f : scale.x;
		pose.translate(-delta.x * factor, -delta.y * factor, delta.z * factor);
		return true;
	}

	private static Vector3f nodePosition(List<BedrockPart> path) {
		// Composes each node's own transform, root first, on a fresh stack and reads the resulting
		// translation. The path must therefore be ordered root to leaf, which is how findNode
		// builds it.
		PoseStack pose = new PoseStack();
		for (BedrockPart node : path) node.translateAndRotateAndScale(pose);
		return pose.last().pose().getTranslation(new Vector3f());
	}

	/**
	 * Depth-first pre-order search; the first node with a matching name wins. While searching, the
	 * path holds the current chain of ancestors. On success it is the root-to-match chain, and on
	 * failure each node removes itself again.
	 */
	private static boolean findNode(BedrockPart node, String name, List<BedrockPart> path) {
		if (node == null) return false;
		path.add(node);
		if (name.equals(node.name)) return true;
		if (node.children != null) {
			for (BedrockPart child : node.children) if (findNode(child, name, path)) return true;
		}
		path.removeLast();
		return false;
	}

	// Follows TACZ's negated third-person hand-origin transform, then walks down to the muzzle node.
	private static void positionOnGun(GunDisplayInstance display, PoseStack pose, List<BedrockPart> muzzle) {
		GunTransform transform = display.getTransform();
		Vector3f gunScale = transform == null || transform.getScale() == null ? null : transform.getScale().getThirdPerson();
		// A missing third-person scale is treated as a scale of 1 on every axis.
		if (gunScale == null) gunScale = new Vector3f(1f);
		pose.translate(0d, 1.5d, 0d);
		// The flip of x and y is a 180 degree turn about Z. Because the second 1.5 shift happens
		// in the flipped frame, the two shifts cancel in y.
		pose.scale(-1f, -1f, 1f);
		List<BedrockPart> hand = display.getGunModel().getThirdPersonHandOriginPath();
		pose.translate(0d, 1.5d, 0d);
		if (hand != null) {
			// Walks the hand path from leaf to root, applying negated rotations and negated
			// positions in sixteenths scaled by the gun scale, which moves the hand origin to the
			// pose origin. Only the root node, having no parent, adds 1.5 in y; for example, a
			// non-root node with y 8 at scale 1 shifts by -0.5.
			for (int i = hand.size() - 1; i >= 0; i--) {
				BedrockPart node = hand.get(i);
				pose.mulPose(Axis.XN.rotation(node.xRot));
				pose.mulPose(Axis.YN.rotation(node.yRot));
				pose.mulPose(Axis.ZN.rotation(node.zRot));
				pose.translate(-node.x * gunScale.x / 16f,
					((node.getParent() == null ? 1.5f : 0f) - node.y / 16f) * gunScale.y,
					-node.z * gunScale.z / 16f);
			}
		}
		// After the inverse hand transform, the gun scale and a -1.5 y shift are applied, and the
		// muzzle path is then followed forward from the root.
		pose.scale(gunScale.x, gunScale.y, gunScale.z);
		pose.translate(0d, -1.5d, 0d);
		for (BedrockPart node : muzzle) node.translateAndRotateAndScale(pose);
	}

	// Two perpendicular quads so the flash is visible from any side.
	private static void drawCross(PoseStack pose, VertexConsumer buffer) {
		drawQuad(pose.last(), buffer);
		// The rotated quad is drawn inside its own push and pop, so the caller's scale and roll
		// carry over to the next cross unchanged.
		pose.pushPose();
		pose.mulPose(Axis.YP.rotationDegrees(90f));
		drawQuad(pose.last(), buffer);
		pose.popPose();
	}

	private static void drawQuad(PoseStack.Pose pose, VertexConsumer buffer) {
		// Each quad spans -1 to 1 in x and y at z 0, so its size comes only from the pose scale;
		// the UVs cover the whole texture, with v equal to 1 along the top edge.
		vertex(pose, buffer, -1f, 1f, 0f, 1f);
		vertex(pose, buffer, 1f, 1f, 1f, 1f);
		vertex(pose, buffer, 1f, -1f, 1f, 0f);
		vertex(pose, buffer, -1f, -1f, 0f, 0f);
	}

	private static void vertex(PoseStack.Pose pose, VertexConsumer buffer, float x, float y, float u, float v) {
		// Vertices are opaque white, full-bright, without overlay, with an up normal transformed
		// by the pose, so world lighting never dims the flash.
		buffer.addVertex(pose, x, y, 0f).setColor(255, 255, 255, 255).setUv(u, v)
			.setOverlay(OverlayTexture.NO_OVERLAY)
			.setLight(LightTexture.FULL_BRIGHT).setNormal(pose, 0f, 1f, 0f);
	}
}
