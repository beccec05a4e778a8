// Stand-in for Minecraft: fluid in a block (worlds here hold none)
package net.minecraft.world.level.material;
public final class FluidState {
	public static final FluidState EMPTY = new FluidState();
	private FluidState() {}
}
