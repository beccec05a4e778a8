// Stand-in for Minecraft: a reload listener run with the resource manager
package net.minecraft.server.packs.resources;
public interface ResourceManagerReloadListener extends PreparableReloadListener {
	void onResourceManagerReload(ResourceManager manager);
}
