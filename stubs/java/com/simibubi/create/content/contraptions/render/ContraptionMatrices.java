// Stand-in for Create: matrices a contraption is rendered with
package com.simibubi.create.content.contraptions.render;
import com.mojang.blaze3d.vertex.PoseStack;
public class ContraptionMatrices {
	private final PoseStack viewProjection, model;
	public ContraptionMatrices(PoseStack viewProjection, PoseStack model) { this.viewProjection = viewProjection; this.model = model; }
	public PoseStack getViewProjection() { return viewProjection; }
	public PoseStack getModel() { return model; }
	public static void transform(PoseStack into, PoseStack by) {
		into.last().pose().mul(by.last().pose());
		into.last().normal().mul(by.last().normal());
	}
}
