// Stand-in for Catnip: float chasing a target each tick, linear or angular
package net.createmod.catnip.animation;
import net.createmod.catnip.math.AngleHelper;
public class LerpedFloat {
	private final boolean angular;
	private float value, previous, target;
	private double speed;
	private Chaser chaser;
	private LerpedFloat(boolean angular) { this.angular = angular; }
	public static LerpedFloat linear() { return new LerpedFloat(false); }
	public static LerpedFloat angular() { return new LerpedFloat(true); }
	public LerpedFloat startWithValue(double v) { value = previous = target = (float) v; return this; }
	public LerpedFloat chase(double value, double speed, Chaser chaser) {
		updateChaseTarget((float) value);
		this.speed = speed;
		this.chaser = chaser;
		return this;
	}
	public void updateChaseTarget(float t) { target = angular ? value + AngleHelper.getShortestAngleDiff(value, t) : t; }
	public void tickChaser() {
		previous = value;
		if (chaser == null) return;
		value = Math.abs(value - target) < 1e-5f ? target : (float) chaser.chase(value, speed, target);
	}
	public float getValue() { return value; }
	public float getValue(float partial) { return previous + (value - previous) * partial; }
	@FunctionalInterface
	public interface Chaser {
		Chaser EXP = (c, s, t) -> c + (t - c) * s;
		static Chaser exp(double maxStep) { return (c, s, t) -> c + Math.clamp((t - c) * s, -maxStep, maxStep); }
		double chase(double current, double speed, double target);
	}
}
