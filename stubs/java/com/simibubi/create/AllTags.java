// Stand-in for Create: Create's block tags, each a set of blocks the host or data fills
package com.simibubi.create;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
public final class AllTags {
	public enum AllBlockTags {
		WRENCH_PICKUP;
		/**
		 * Empty until filled by hand, unlike Create's data-driven block tag.
		 */
		public final Set<Block> blocks = new HashSet<>();
		public boolean matches(BlockState state) { return blocks.contains(state.getBlock()); }
	}
}
