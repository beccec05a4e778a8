/*
 * Models a gun's recoil pitch from the times of recent shots in milliseconds: each shot adds a
 * rise-and-fall kick lasting 100 ms, and the summed kick is soft-capped below 5 degrees.
 */
package pelvavan.upo.sentrymechanicalarm.client;

import java.util.ArrayDeque;

final class SentryRecoil {
	private static final double DURATION_MS = 100d;
	private static final double PEAK_FRACTION = 1d / 3d;
	private static final double KICK_DEGREES = 3d;
	private static final double LIMIT_DEGREES = 5d;

	private final ArrayDeque<Double> shots = new ArrayDeque<>();

	void fire(double milliseconds) {
		// A time earlier than the last shot clears the history; shots 100 ms or more older are
		// dropped.
		if (!shots.isEmpty() && milliseconds < shots.getLast()) shots.clear();
		while (!shots.isEmpty() && milliseconds - shots.getFirst() >= DURATION_MS)
			shots.removeFirst();
		shots.addLast(milliseconds);
	}

	boolean isFinished(double milliseconds) {
		return shots.isEmpty() || milliseconds - shots.getLast() >= DURATION_MS;
	}

	float angle(double milliseconds) {
		double raw = 0d;
		for (double shot : shots) {
			double dt = milliseconds - shot;
			if (dt <= 0d || dt >= DURATION_MS) continue;
			double progress = dt / DURATION_MS;
			double rise = progress / PEAK_FRACTION;
			double fall = (1d - progress) / (1d - PEAK_FRACTION);
			// At progress 1/3 both rise and fall equal 1, so one shot peaks at 3 degrees; the tanh
			// cap then gives 5 × tanh(0.6), about 2.69.
			double enveloped = Math.pow(rise, 3d) * Math.pow(fall, 6d);
			raw += KICK_DEGREES * enveloped;
		}
		return (float) (LIMIT_DEGREES * Math.tanh(raw / LIMIT_DEGREES));
	}
}
