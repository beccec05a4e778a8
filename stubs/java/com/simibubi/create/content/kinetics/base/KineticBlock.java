// Stand-in for Create: block that takes rotation about an axis
package com.simibubi.create.content.kinetics.base;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
public abstract class KineticBlock extends Block {
	protected KineticBlock(Properties properties) { super(properties); }
	public abstract Direction.Axis getRotationAxis(BlockState state);
	public abstract boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction face);
}
