// Stand-in for Minecraft: block access and ray clipping
package net.minecraft.world.level;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.*;
public interface BlockGetter extends LevelHeightAccessor {
	BlockEntity getBlockEntity(BlockPos pos);
	BlockState getBlockState(BlockPos pos);
	FluidState getFluidState(BlockPos pos);
	default BlockHitResult clip(ClipContext c) {
		// Only block shapes are clipped here; Minecraft also clips fluid shapes and keeps the
		// nearer hit when the context asks for fluids.
		return traverseBlocks(c.getFrom(), c.getTo(), c, (ctx, pos) -> ctx.getBlockShape(getBlockState(pos), this, pos).clip(ctx.getFrom(), ctx.getTo(), pos), ctx -> {
			Vec3 d = ctx.getFrom().subtract(ctx.getTo());
			double ax = Math.abs(d.x), ay = Math.abs(d.y), az = Math.abs(d.z);
			Direction face = ax >= ay && ax >= az ? (d.x > 0 ? Direction.EAST : Direction.WEST) : ay >= az ? (d.y > 0 ? Direction.UP : Direction.DOWN) : d.z > 0 ? Direction.SOUTH : Direction.NORTH;
			return BlockHitResult.miss(ctx.getTo(), face, BlockPos.containing(ctx.getTo()));
		});
	}
	static <T, C> T traverseBlocks(Vec3 from, Vec3 to, C context, BiFunction<C, BlockPos, T> hit, Function<C, T> miss) {
		if (from.distanceToSqr(to) == 0) return miss.apply(context);
		int[] p = {(int) Math.floor(from.x), (int) Math.floor(from.y), (int) Math.floor(from.z)}, step = new int[3];
		double[] s = {from.x, from.y, from.z}, d = {to.x - from.x, to.y - from.y, to.z - from.z}, delta = new double[3], next = new double[3];
		for (int i = 0; i < 3; i++) {
			step[i] = (int) Math.signum(d[i]);
			delta[i] = step[i] == 0 ? Double.MAX_VALUE : step[i] / d[i];
			double frac = s[i] - Math.floor(s[i]);
			next[i] = delta[i] * (step[i] > 0 ? 1 - frac : frac);
		}
		T r = hit.apply(context, new BlockPos(p[0], p[1], p[2]));
		while (r == null) {
			int a = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : next[1] < next[2] ? 1 : 2;
			if (next[a] > 1) return miss.apply(context);
			p[a] += step[a];
			next[a] += delta[a];
			r = hit.apply(context, new BlockPos(p[0], p[1], p[2]));
		}
		return r;
	}
}
