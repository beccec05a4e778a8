// Stand-in for Minecraft: block placement context, placing next to the clicked block unless it is air
package net.minecraft.world.item.context;
import net.minecraft.core.BlockPos;
public class BlockPlaceContext extends UseOnContext {
	public BlockPlaceContext(UseOnContext c) { super(c.getLevel(), c.getPlayer(), c.getHand(), c.getItemInHand(), c.getHitResult()); }
	/**
	 * Only air is replaced here; Minecraft asks the clicked state's canBeReplaced.
	 */
	public BlockPos getClickedPos() { BlockPos clicked = super.getClickedPos(); return getLevel().getBlockState(clicked).isAir() ? clicked : clicked.relative(getClickedFace()); }
}
