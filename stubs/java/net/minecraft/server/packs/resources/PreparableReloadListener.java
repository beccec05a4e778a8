// Stand-in for Minecraft: a resource reload listener
package net.minecraft.server.packs.resources;
/**
 * Declares no reload method, unlike Minecraft's.
 */
public interface PreparableReloadListener {}
