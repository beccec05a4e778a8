// Stand-in for NeoForge: a stage of level rendering
package net.neoforged.neoforge.client.event;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.neoforged.bus.api.Event;
public class RenderLevelStageEvent extends Event {
	/**
	 * Only two stages here, while NeoForge's Stage is a class with many more.
	 */
	public enum Stage { AFTER_TRANSLUCENT_BLOCKS, AFTER_PARTICLES }
	private final Stage stage;
	private final PoseStack poseStack;
	private final DeltaTracker partialTick;
	private final Camera camera;
	public RenderLevelStageEvent(Stage stage, PoseStack poseStack, DeltaTracker partialTick, Camera camera) { this.stage = stage; this.poseStack = poseStack; this.partialTick = partialTick; this.camera = camera; }
	public Stage getStage() { return stage; }
	public PoseStack getPoseStack() { return poseStack; }
	public DeltaTracker getPartialTick() { return partialTick; }
	public Camera getCamera() { return camera; }
}
