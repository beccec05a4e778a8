// Stand-in for Minecraft: a world's vertical extent
package net.minecraft.world.level;
public interface LevelHeightAccessor {
	int getHeight();
	int getMinBuildHeight();
	default boolean isOutsideBuildHeight(int y) { return y < getMinBuildHeight() || y >= getMinBuildHeight() + getHeight(); }
}
