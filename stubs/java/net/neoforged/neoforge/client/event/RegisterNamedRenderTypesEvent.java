// Stand-in for NeoForge: mod-bus event naming block/entity render type pairs
package net.neoforged.neoforge.client.event;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
public class RegisterNamedRenderTypesEvent extends Event {
	public record Named(RenderType block, RenderType entity) {}
	public static final Map<ResourceLocation, Named> NAMED = new HashMap<>();
	/**
	 * Lacks NeoForge's check that blockType is a chunk layer.
	 */
	public void register(ResourceLocation key, RenderType blockType, RenderType entityType) { NAMED.put(key, new Named(blockType, entityType)); }
}
