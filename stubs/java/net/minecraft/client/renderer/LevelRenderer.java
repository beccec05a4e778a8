// Stand-in for Minecraft: packed light at a position (sky light where nothing is above, no block light)
package net.minecraft.client.renderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
public class LevelRenderer {
	public static int getLightColor(Level level, BlockPos pos) {
		int top = level.getMinBuildHeight() + level.getHeight();
		for (BlockPos p = pos.above(); p.getY() < top; p = p.above()) if (!level.getBlockState(p).isAir()) return LightTexture.pack(0, 0);
		return LightTexture.pack(0, 15);
	}
}
