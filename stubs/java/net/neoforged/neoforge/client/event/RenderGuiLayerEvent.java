// Stand-in for NeoForge: HUD layer rendering, after a layer is drawn
package net.neoforged.neoforge.client.event;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
/**
 * Carries no partial tick, unlike NeoForge's event, which has one.
 */
public abstract class RenderGuiLayerEvent extends Event {
	private final GuiGraphics guiGraphics;
	private final ResourceLocation name;
	protected RenderGuiLayerEvent(GuiGraphics guiGraphics, ResourceLocation name) { this.guiGraphics = guiGraphics; this.name = name; }
	public GuiGraphics getGuiGraphics() { return guiGraphics; }
	public ResourceLocation getName() { return name; }
	public static class Post extends RenderGuiLayerEvent {
		public Post(GuiGraphics g, ResourceLocation name) { super(g, name); }
	}
}
