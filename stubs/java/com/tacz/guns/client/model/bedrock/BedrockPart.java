// Stand-in for TACZ: a node of a bedrock model, offsets in pixels, rotations in radians
package com.tacz.guns.client.model.bedrock;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.*;
import org.joml.Quaternionf;
public class BedrockPart {
	public final String name;
	public final List<BedrockPart> children = new ArrayList<>();
	public float x, y, z, xRot, yRot, zRot;
	private BedrockPart parent;
	public BedrockPart(String name) { this.name = name; }
	public BedrockPart getParent() { return parent; }
	public BedrockPart addChild(BedrockPart child) { child.parent = this; children.add(child); return child; }
	/**
	 * Despite its name, this stub only translates and rotates; TACZ's version also applies the
	 * part's scale.
	 */
	public void translateAndRotateAndScale(PoseStack pose) {
		pose.translate(x / 16, y / 16, z / 16);
		pose.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
	}
	public List<BedrockPart> pathTo(String target) {
		if (name.equals(target)) return new ArrayList<>(List.of(this));
		for (BedrockPart child : children) {
			List<BedrockPart> path = child.pathTo(target);
			if (path != null) { path.addFirst(this); return path; }
		}
		return null;
	}
}
