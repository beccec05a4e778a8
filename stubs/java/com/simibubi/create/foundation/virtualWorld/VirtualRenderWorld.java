// Stand-in for Create: detached level holding blocks for rendering and local ray tests
package com.simibubi.create.foundation.virtualWorld;
import net.minecraft.world.level.Level;
public class VirtualRenderWorld extends Level {
	public VirtualRenderWorld(Level parent) { super(parent.isClientSide()); }
}
