// Stand-in for Minecraft: rotation axes giving JOML quaternions
package com.mojang.math;
import org.joml.Quaternionf;
@FunctionalInterface
public interface Axis {
	Axis XN = r -> new Quaternionf().rotationX(-r), XP = r -> new Quaternionf().rotationX(r);
	Axis YN = r -> new Quaternionf().rotationY(-r), YP = r -> new Quaternionf().rotationY(r);
	Axis ZN = r -> new Quaternionf().rotationZ(-r), ZP = r -> new Quaternionf().rotationZ(r);
	Quaternionf rotation(float radians);
	default Quaternionf rotationDegrees(float degrees) { return rotation((float) Math.toRadians(degrees)); }
}
