// Stand-in for Sable: axis-aligned box in doubles, transformable by a pose
package dev.ryanhcode.sable.companion.math;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
public record BoundingBox3d(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
	public BoundingBox3d(AABB b) { this(b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ); }
	public BoundingBox3d(Vec3 a, Vec3 b) { this(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.min(a.z, b.z), Math.max(a.x, b.x), Math.max(a.y, b.y), Math.max(a.z, b.z)); }
	public BoundingBox3d transform(Pose3dc pose) { return corners(pose, false); }
	public BoundingBox3d transformInverse(Pose3dc pose) { return corners(pose, true); }
	private BoundingBox3d corners(Pose3dc pose, boolean inverse) {
		BoundingBox3d r = null;
		for (int i = 0; i < 8; i++) {
			Vec3 c = new Vec3((i & 1) == 0 ? minX : maxX, (i & 2) == 0 ? minY : maxY, (i & 4) == 0 ? minZ : maxZ);
			Vec3 p = inverse ? pose.transformPositionInverse(c) : pose.transformPosition(c);
			r = r == null ? new BoundingBox3d(p, p) : new BoundingBox3d(Math.min(r.minX, p.x), Math.min(r.minY, p.y), Math.min(r.minZ, p.z), Math.max(r.maxX, p.x), Math.max(r.maxY, p.y), Math.max(r.maxZ, p.z));
		}
		return r;
	}
	public boolean intersects(BoundingBox3d o) { return minX <= o.maxX && maxX >= o.minX && minY <= o.maxY && maxY >= o.minY && minZ <= o.maxZ && maxZ >= o.minZ; }
	public AABB toMojang() { return new AABB(minX, minY, minZ, maxX, maxY, maxZ); }
}
