// Stand-in for Sable: read-only rigid pose (position and orientation, JOML)
package dev.ryanhcode.sable.companion.math;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;
public interface Pose3dc {
	Vector3dc position();
	Quaterniondc orientation();
	default Vec3 transformPosition(Vec3 v) { return vec(orientation().transform(jv(v)).add(position())); }
	default Vec3 transformPositionInverse(Vec3 v) { return vec(orientation().transformInverse(jv(v).sub(position()))); }
	default Vec3 transformNormal(Vec3 v) { return vec(orientation().transform(jv(v))); }
	default Vec3 transformNormalInverse(Vec3 v) { return vec(orientation().transformInverse(jv(v))); }
	private static Vector3d jv(Vec3 v) { return new Vector3d(v.x, v.y, v.z); }
	private static Vec3 vec(Vector3d v) { return new Vec3(v.x, v.y, v.z); }
}
