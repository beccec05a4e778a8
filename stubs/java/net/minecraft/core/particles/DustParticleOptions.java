// Stand-in for Minecraft: coloured dust particle
package net.minecraft.core.particles;
import org.joml.Vector3f;
public class DustParticleOptions implements ParticleOptions {
	private final Vector3f color;
	/**
	 * The scale is ignored here, unlike Minecraft.
	 */
	public DustParticleOptions(Vector3f color, float scale) { this.color = color; }
	public Vector3f getColor() { return color; }
}
