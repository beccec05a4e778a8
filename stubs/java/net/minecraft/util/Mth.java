// Stand-in for Minecraft: math helpers
package net.minecraft.util;
public final class Mth {
	public static final float TWO_PI = (float) (Math.PI * 2);
	/**
	 * Exact here, unlike Minecraft, which reads a lookup table with small errors.
	 */
	public static float sin(float v) { return (float) Math.sin(v); }
	public static double atan2(double y, double x) { return Math.atan2(y, x); }
	public static int clamp(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
	public static float clamp(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
	public static double clamp(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
	public static double map(double v, double fromMin, double fromMax, double toMin, double toMax) { return toMin + (v - fromMin) / (fromMax - fromMin) * (toMax - toMin); }
	public static float wrapDegrees(float degrees) { float f = degrees % 360f; return f >= 180f ? f - 360f : f < -180f ? f + 360f : f; }
}
