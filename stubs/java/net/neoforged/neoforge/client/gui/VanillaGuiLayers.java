// Stand-in for NeoForge: ids of the vanilla HUD layers
package net.neoforged.neoforge.client.gui;
import net.minecraft.resources.ResourceLocation;
public final class VanillaGuiLayers {
	public static final ResourceLocation CROSSHAIR = ResourceLocation.fromNamespaceAndPath("minecraft", "crosshair");
}
