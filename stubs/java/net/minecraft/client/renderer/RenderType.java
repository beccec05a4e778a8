// Stand-in for Minecraft: named render type, optionally textured
package net.minecraft.client.renderer;
import net.minecraft.resources.ResourceLocation;
public record RenderType(String name, ResourceLocation texture) {
	public static RenderType solid() { return new RenderType("solid", null); }
	public static RenderType cutout() { return new RenderType("cutout", null); }
	public static RenderType translucent() { return new RenderType("translucent", null); }
	public static RenderType lightning() { return new RenderType("lightning", null); }
	public static RenderType entityCutout(ResourceLocation texture) { return new RenderType("entity_cutout", texture); }
	public static RenderType entityTranslucent(ResourceLocation texture) { return new RenderType("entity_translucent", texture); }
	/**
	 * Drops the u and v scroll offsets, so swirls that differ only in offset compare equal.
	 */
	public static RenderType energySwirl(ResourceLocation texture, float u, float v) { return new RenderType("energy_swirl", texture); }
}
