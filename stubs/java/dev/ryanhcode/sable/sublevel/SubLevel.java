// Stand-in for Sable: a sub-level, a plot of block positions placed in the world by a pose
package dev.ryanhcode.sable.sublevel;
import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.companion.math.*;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import org.joml.Quaterniond;
import org.joml.Vector3d;
public abstract class SubLevel {
	private final Set<BlockPos> plot = new HashSet<>();
	protected Pose3d pose = new Pose3d(new Vector3d(), new Quaterniond());
	private boolean removed;
	protected SubLevel(Level level) { Sable.HELPER.getAll(level).add(this); }
	public Set<BlockPos> getPlot() { return plot; }
	public Pose3d logicalPose() { return pose; }
	public void setPose(Pose3d pose) { this.pose = pose; }
	public boolean isRemoved() { return removed; }
	public BoundingBox3d bounds() {
		double[] r = {1e9, 1e9, 1e9, -1e9, -1e9, -1e9};
		for (BlockPos p : plot) for (int i = 0; i < 3; i++) {
			int v = i == 0 ? p.getX() : i == 1 ? p.getY() : p.getZ();
			r[i] = Math.min(r[i], v); r[i + 3] = Math.max(r[i + 3], v + 1);
		}
		return new BoundingBox3d(r[0], r[1], r[2], r[3], r[4], r[5]).transform(pose);
	}
}
