// Stand-in for Minecraft: the render camera, position and orientation
package net.minecraft.client;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
public class Camera {
	private Vec3 position = Vec3.ZERO;
	private final Quaternionf rotation = new Quaternionf();
	public Vec3 getPosition() { return position; }
	public Quaternionf rotation() { return rotation; }
	public void setPosition(Vec3 position) { this.position = position; }
	/**
	 * Only the quaternion changes here; Minecraft's Camera also stores both angles and updates its
	 * direction vectors.
	 */
	public void setRotation(float yRot, float xRot) { rotation.rotationYXZ((float) Math.PI - (float) Math.toRadians(yRot), (float) -Math.toRadians(xRot), 0); }
}
