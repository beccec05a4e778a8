// Stand-in for Sable: assembles world blocks into a sub-level's plot
package dev.ryanhcode.sable.api;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Quaterniond;
import org.joml.Vector3d;
public final class SubLevelAssemblyHelper {
	public record AssemblyTransform(BlockPos origin, BlockPos plotOrigin) {
		public BlockPos apply(BlockPos p) { return plotOrigin.offset(p.subtract(origin)); }
	}
	public static ServerSubLevel assemble(ServerLevel level, Collection<BlockPos> blocks, BlockPos origin, BlockPos plotOrigin) {
		AssemblyTransform t = new AssemblyTransform(origin, plotOrigin);
		ServerSubLevel sub = new ServerSubLevel(level);
		blocks.forEach(p -> sub.getPlot().add(t.apply(p)));
		BlockPos d = origin.subtract(plotOrigin);
		sub.setPose(new Pose3d(new Vector3d(d.getX(), d.getY(), d.getZ()), new Quaterniond()));
		moveBlocks(level, t, blocks);
		return sub;
	}
	public static void moveBlocks(ServerLevel level, AssemblyTransform transform, Collection<BlockPos> blocks) {
		record Moved(BlockPos to, BlockState state, CompoundTag tag) {}
		List<Moved> moved = new ArrayList<>();
		for (BlockPos p : blocks) {
			BlockEntity be = level.getBlockEntity(p);
			moved.add(new Moved(transform.apply(p), level.getBlockState(p), be == null ? null : be.saveWithFullMetadata(level.registryAccess())));
		}
		for (BlockPos p : blocks) { level.removeBlockEntity(p); level.setBlock(p, Blocks.AIR.defaultBlockState(), 3); }
		for (Moved m : moved) {
			level.setBlock(m.to, m.state, 3);
			BlockEntity be = m.tag == null ? null : level.getBlockEntity(m.to);
			if (be != null) be.loadWithComponents(m.tag, level.registryAccess());
		}
	}
}
