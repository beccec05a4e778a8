// Stand-in for Minecraft: a resource found by the resource manager
package net.minecraft.server.packs.resources;
/**
 * Has no members, unlike Minecraft's, which can open the resource's contents.
 */
public class Resource {}
