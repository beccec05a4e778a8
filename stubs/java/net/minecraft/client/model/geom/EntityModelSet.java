// Stand-in for Minecraft: baked entity model layers (none here)
package net.minecraft.client.model.geom;
public class EntityModelSet {}
