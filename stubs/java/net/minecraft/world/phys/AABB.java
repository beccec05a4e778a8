// Stand-in for Minecraft: axis-aligned box
package net.minecraft.world.phys;
import java.util.Optional;
import net.minecraft.core.BlockPos;
public class AABB {
	public final double minX, minY, minZ, maxX, maxY, maxZ;
	public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
		minX = Math.min(x1, x2); minY = Math.min(y1, y2); minZ = Math.min(z1, z2);
		maxX = Math.max(x1, x2); maxY = Math.max(y1, y2); maxZ = Math.max(z1, z2);
	}
	public AABB(BlockPos p) { this(p.getX(), p.getY(), p.getZ(), p.getX() + 1, p.getY() + 1, p.getZ() + 1); }
	public AABB(Vec3 a, Vec3 b) { this(a.x, a.y, a.z, b.x, b.y, b.z); }
	public static AABB ofSize(Vec3 c, double w, double h, double d) { return new AABB(c.x - w / 2, c.y - h / 2, c.z - d / 2, c.x + w / 2, c.y + h / 2, c.z + d / 2); }
	public AABB inflate(double d) { return new AABB(minX - d, minY - d, minZ - d, maxX + d, maxY + d, maxZ + d); }
	public AABB move(double x, double y, double z) { return new AABB(minX + x, minY + y, minZ + z, maxX + x, maxY + y, maxZ + z); }
	public AABB expandTowards(double x, double y, double z) {
		return new AABB(minX + Math.min(x, 0), minY + Math.min(y, 0), minZ + Math.min(z, 0), maxX + Math.max(x, 0), maxY + Math.max(y, 0), maxZ + Math.max(z, 0));
	}
	public AABB expandTowards(Vec3 v) { return expandTowards(v.x, v.y, v.z); }
	public boolean intersects(AABB o) { return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ; }
	public boolean contains(Vec3 v) { return v.x >= minX && v.x < maxX && v.y >= minY && v.y < maxY && v.z >= minZ && v.z < maxZ; }
	public double distanceToSqr(Vec3 p) {
		double dx = Math.max(Math.max(minX - p.x, p.x - maxX), 0), dy = Math.max(Math.max(minY - p.y, p.y - maxY), 0), dz = Math.max(Math.max(minZ - p.z, p.z - maxZ), 0);
		return dx * dx + dy * dy + dz * dz;
	}
	/**
	 * Minecraft's AABB has no such method: it returns the entry fraction along from-to and a face
	 * code used as a Direction index, with -1 when no entry after the start is found.
	 */
	public double[] entry(Vec3 from, Vec3 to) {
		double[] lo = {minX, minY, minZ}, hi = {maxX, maxY, maxZ}, s = {from.x, from.y, from.z}, d = {to.x - from.x, to.y - from.y, to.z - from.z};
		double tIn = 0, tOut = 1, axis = -1;
		for (int i = 0; i < 3; i++) {
			if (Math.abs(d[i]) < 1.0E-12) { if (s[i] < lo[i] || s[i] > hi[i]) return null; continue; }
			double a = (lo[i] - s[i]) / d[i], b = (hi[i] - s[i]) / d[i];
			if (a > b) { double t = a; a = b; b = t; }
			if (a > tIn) { tIn = a; axis = (i == 0 ? 4 : i == 1 ? 0 : 2) + (d[i] > 0 ? 0 : 1); }
			tOut = Math.min(tOut, b);
			if (tIn > tOut) return null;
		}
		return new double[] {tIn, axis};
	}
	/**
	 * A start inside the box gives the start point here, while Minecraft's clip gives empty.
	 */
	public Optional<Vec3> clip(Vec3 from, Vec3 to) { double[] e = entry(from, to); return e == null ? Optional.empty() : Optional.of(from.lerp(to, e[0])); }
}
