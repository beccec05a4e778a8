// Stand-in for Minecraft: a chest's 27 slots
package net.minecraft.world.level.block.entity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;
public class ChestBlockEntity extends BlockEntity {
	/**
	 * Items sit in a NeoForge ItemStackHandler here; Minecraft's chest keeps a NonNullList.
	 */
	public final ItemStackHandler items = new ItemStackHandler(27) { protected void onContentsChanged(int slot) { setChanged(); } };
	public ChestBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.CHEST, pos, state); }
}
