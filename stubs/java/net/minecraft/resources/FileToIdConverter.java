// Stand-in for Minecraft: maps ids to resource file paths
package net.minecraft.resources;
public class FileToIdConverter {
	private final String prefix, extension;
	public FileToIdConverter(String prefix, String extension) { this.prefix = prefix; this.extension = extension; }
	public ResourceLocation idToFile(ResourceLocation id) { return ResourceLocation.fromNamespaceAndPath(id.getNamespace(), prefix + "/" + id.getPath() + extension); }
}
