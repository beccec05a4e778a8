// Stand-in for Catnip: sprite shift factory
package net.createmod.catnip.render;
import net.minecraft.resources.ResourceLocation;
public final class SpriteShifter {
	public static SpriteShiftEntry get(ResourceLocation original, ResourceLocation target) { return new SpriteShiftEntry(original, target); }
}
