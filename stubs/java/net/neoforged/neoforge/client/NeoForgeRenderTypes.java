// Stand-in for NeoForge: extra render types
package net.neoforged.neoforge.client;
import java.util.Locale;
import net.minecraft.client.renderer.RenderType;
public enum NeoForgeRenderTypes {
	ITEM_LAYERED_TRANSLUCENT;
	public RenderType get() { return new RenderType(name().toLowerCase(Locale.ROOT), null); }
}
