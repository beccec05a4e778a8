// Stand-in for Minecraft: the spyglass, looked through while it is in use
package net.minecraft.world.item;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
public class SpyglassItem extends Item {
	public SpyglassItem(Properties properties) { super(properties); }
	/**
	 * Unlike Minecraft, this plays no spyglass sound and awards no use stat.
	 */
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		player.startUsingItem(hand);
		return new InteractionResultHolder<>(InteractionResult.CONSUME, player.getItemInHand(hand));
	}
}
