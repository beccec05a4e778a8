// Stand-in for Minecraft: block placement context
package net.minecraft.world.item.context;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
public class BlockPlaceContext {
	private final BlockHitResult hit;
	public BlockPlaceContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) { this.hit = hit; }
	public Direction getClickedFace() { return hit.getDirection(); }
}
