// Stand-in for Flywheel: extra block model, baked when its model resource exists
package dev.engine_room.flywheel.lib.model.baked;
import net.minecraft.resources.ResourceLocation;
public final class PartialModel {
	private final ResourceLocation modelLocation;
	private PartialModel(ResourceLocation modelLocation) { this.modelLocation = modelLocation; }
	public static PartialModel of(ResourceLocation modelLocation) { return new PartialModel(modelLocation); }
	public ResourceLocation modelLocation() { return modelLocation; }
	/**
	 * Gives the model's own id, or null when no model JSON is on the classpath; Flywheel's
	 * PartialModel.get returns the baked model.
	 */
	public ResourceLocation get() {
		String file = "assets/" + modelLocation.getNamespace() + "/models/" + modelLocation.getPath() + ".json";
		return PartialModel.class.getClassLoader().getResource(file) != null ? modelLocation : null;
	}
}
