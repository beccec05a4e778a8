// Stand-in for Sable: entry point with the sub-level queries
package dev.ryanhcode.sable;
import dev.ryanhcode.sable.companion.math.BoundingBox3d;
import dev.ryanhcode.sable.sublevel.SubLevel;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
public final class Sable {
	public static final Helper HELPER = new Helper();
	public static final class Helper {
		private final Map<Level, List<SubLevel>> subLevels = new WeakHashMap<>();
		public List<SubLevel> getAll(Level level) { return subLevels.computeIfAbsent(level, l -> new ArrayList<>()); }
		public SubLevel getContaining(Level level, BlockPos pos) {
			if (level != null) for (SubLevel sub : getAll(level)) if (!sub.isRemoved() && sub.getPlot().contains(pos)) return sub;
			return null;
		}
		public SubLevel getContaining(BlockEntity be) { return getContaining(be.getLevel(), be.getBlockPos()); }
		public Vec3 projectOutOfSubLevel(Level level, Vec3 point) {
			SubLevel sub = getContaining(level, BlockPos.containing(point));
			return sub == null ? point : sub.logicalPose().transformPosition(point);
		}
		public List<SubLevel> getAllIntersecting(Level level, BoundingBox3d box) {
			return getAll(level).stream().filter(s -> !s.isRemoved() && !s.getPlot().isEmpty() && s.bounds().intersects(box)).toList();
		}
	}
}
