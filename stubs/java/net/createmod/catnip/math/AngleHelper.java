// Stand-in for Catnip: angle conversions and shortest differences
package net.createmod.catnip.math;
public final class AngleHelper {
	public static float deg(double radians) { return (float) Math.toDegrees(radians); }
	public static float getShortestAngleDiff(double current, double target) {
		return (float) (((target - current) % 360 + 540) % 360 - 180);
	}
}
