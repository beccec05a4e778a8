// Stand-in for Minecraft: block shape as boxes
package net.minecraft.world.phys.shapes;
import java.util.List;
import net.minecraft.core.*;
import net.minecraft.world.phys.*;
public class VoxelShape {
	private final List<AABB> boxes;
	VoxelShape(List<AABB> boxes) { this.boxes = boxes; }
	public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
		BlockHitResult best = null;
		double bestT = 2;
		for (AABB local : boxes) {
			AABB box = local.move(pos.getX(), pos.getY(), pos.getZ());
			// The face is always UP here; Minecraft gives the face opposite the ray's nearest
			// direction.
			if (box.contains(from)) return new BlockHitResult(from, Direction.UP, pos, true);
			double[] e = box.entry(from, to);
			if (e != null && e[0] < bestT && e[1] >= 0) {
				bestT = e[0];
				best = new BlockHitResult(from.lerp(to, e[0]), Direction.values()[(int) e[1]], pos, false);
			}
		}
		return best;
	}
}
