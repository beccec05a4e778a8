// Stand-in for Catnip: texture swap; a sprite resolves when its texture resource exists
package net.createmod.catnip.render;
import net.minecraft.resources.ResourceLocation;
public record SpriteShiftEntry(ResourceLocation original, ResourceLocation target) {
	/**
	 * Gives the id, or null when no PNG exists; Catnip returns the atlas sprite.
	 */
	public ResourceLocation getOriginal() { return loaded(original); }
	public ResourceLocation getTarget() { return loaded(target); }
	private static ResourceLocation loaded(ResourceLocation t) {
		String file = "assets/" + t.getNamespace() + "/textures/" + t.getPath() + ".png";
		return SpriteShiftEntry.class.getClassLoader().getResource(file) != null ? t : null;
	}
}
