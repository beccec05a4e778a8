// Stand-in for Minecraft: looks up resources by id
package net.minecraft.server.packs.resources;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
public interface ResourceManager {
	Optional<Resource> getResource(ResourceLocation id);
}
