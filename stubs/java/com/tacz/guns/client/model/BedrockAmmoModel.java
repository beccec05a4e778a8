// Stand-in for TACZ: an ammo shell model, drawn as one vertex per node
package com.tacz.guns.client.model;
import com.mojang.blaze3d.vertex.*;
import com.tacz.guns.client.model.bedrock.BedrockPart;
import net.minecraft.client.renderer.*;
import net.minecraft.world.item.ItemDisplayContext;
public class BedrockAmmoModel {
	private final BedrockPart root;
	public BedrockAmmoModel(BedrockPart root) { this.root = root; }
	public void render(PoseStack pose, ItemDisplayContext context, RenderType type, int light, int overlay, MultiBufferSource buffers) { draw(root, pose, buffers.getBuffer(type), light, overlay); }
	private void draw(BedrockPart part, PoseStack pose, VertexConsumer buffer, int light, int overlay) {
		pose.pushPose();
		part.translateAndRotateAndScale(pose);
		// TACZ draws each node's cubes as textured quads, whereas here each node yields a single
		// white vertex at its origin.
		buffer.addVertex(pose.last(), 0, 0, 0).setColor(255, 255, 255, 255).setUv(0, 0).setOverlay(overlay).setLight(light).setNormal(pose.last(), 0, 1, 0);
		for (BedrockPart child : part.children) draw(child, pose, buffer, light, overlay);
		pose.popPose();
	}
}
