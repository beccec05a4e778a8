// Stand-in for Minecraft: the item form of a block, placing it where used
package net.minecraft.world.item;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
public class BlockItem extends Item {
	private final Block block;
	public BlockItem(Block block, Properties properties) { super(properties); this.block = block; BY_BLOCK.put(block, this); }
	public Block getBlock() { return block; }
	public String getDescriptionId() { return block.getDescriptionId(); }
	public InteractionResult useOn(UseOnContext context) {
		BlockPlaceContext place = new BlockPlaceContext(context);
		BlockPos pos = place.getClickedPos();
		BlockState state = block.getStateForPlacement(place);
		// Places only into air, unlike Minecraft, which also places into replaceable blocks and
		// checks collisions first.
		if (state == null || !place.getLevel().getBlockState(pos).isAir() || !place.getLevel().setBlock(pos, state, 11)) return InteractionResult.FAIL;
		if (!place.getPlayer().isCreative()) place.getItemInHand().shrink(1);
		return InteractionResult.sidedSuccess(place.getLevel().isClientSide);
	}
}
