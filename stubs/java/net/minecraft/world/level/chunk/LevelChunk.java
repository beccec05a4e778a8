// Stand-in for Minecraft: a loaded chunk of blocks and block entities
package net.minecraft.world.level.chunk;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
public class LevelChunk {
	private final Level level;
	private final Map<BlockPos, BlockState> states = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
	public LevelChunk(Level level, ChunkPos pos) { this.level = level; }
	public BlockState getBlockState(BlockPos pos) { return states.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
	public Map<BlockPos, BlockEntity> getBlockEntities() { return blockEntities; }
	public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
	/**
	 * The creation type is ignored and a missing block entity gives null, whereas Minecraft
	 * creates one for IMMEDIATE.
	 */
	public BlockEntity getBlockEntity(BlockPos pos, EntityCreationType type) { return blockEntities.get(pos); }
	public BlockState setBlockState(BlockPos pos, BlockState state, boolean moved) {
		BlockState old = getBlockState(pos);
		if (old == state) return null;
		if (state.isAir()) states.remove(pos); else states.put(pos.immutable(), state);
		// Unlike Minecraft, the new state's onPlace is never called here.
		if (!level.isClientSide) old.onRemove(level, pos, state, moved);
		else if (old.hasBlockEntity() && !old.is(state.getBlock())) removeBlockEntity(pos);
		if (state.getBlock() instanceof EntityBlock block) {
			BlockEntity be = blockEntities.get(pos);
			if (be == null) { if ((be = block.newBlockEntity(pos.immutable(), state)) != null) setBlockEntity(be); }
			else be.setBlockState(state);
		}
		return old;
	}
	public void setBlockEntity(BlockEntity be) {
		be.setLevel(level);
		be.clearRemoved();
		BlockEntity old = blockEntities.put(be.getBlockPos(), be);
		if (old != null && old != be) old.setRemoved();
		be.onLoad();
	}
	public void removeBlockEntity(BlockPos pos) { BlockEntity be = blockEntities.remove(pos); if (be != null) be.setRemoved(); }
	public enum EntityCreationType { IMMEDIATE, QUEUED, CHECK }
}
