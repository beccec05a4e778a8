/*
 * Checks SentryTrigger.tick timing against G, a fake gun whose gun data is parsed from JSON and
 * which records the tick of every shoot call. Tests set the gun's mode, result, cooldown and busy
 * flags, then tick one trigger over a tick range. They compare the attempt ticks, or the gaps
 * between them, to the expected firing cadence, reload and bolt handling, backoff after quiet
 * failures, and charge behaviour. A trigger keeps its state across calls, so some tests reuse one
 * across runs with changed gun settings.
 */
package pelvavan.upo.sentrymechanicalarm.sentry;

import static com.tacz.guns.api.entity.ShootResult.*;
import static com.tacz.guns.api.item.gun.FireMode.*;
import static org.junit.jupiter.api.Assertions.*;

import com.tacz.guns.api.entity.ShootResult;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.resource.CommonAssetsManager;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import java.util.*;
import java.util.stream.LongStream;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class SentryTriggerTest {
	static final SentryAim.Shot SHOT = new SentryAim.Shot(Vec3.ZERO, null);
	/**
	 * Gun data whose bolt type is MANUAL_ACTION.
	 */
	static final String MANUAL = "{\"bolt\":\"MANUAL_ACTION\"}";
	static class G implements SentryTrigger.Gun {
		/**
		 * result is what every shoot call returns. reloads is what reload reports. busy and
		 * cooldown are read on each tick.
		 */
		GunData data; FireMode mode; ShootResult result; boolean fires = true, reloads, busy;
		long fired, cooldown, now; int bolts; final List<Long> shots = new ArrayList<>();
		G(String json, FireMode mode, ShootResult result) { data = CommonAssetsManager.GSON.fromJson(json, GunData.class); this.mode = mode; this.result = result; }
		public GunData gunData() { return data; } public FireMode fireMode() { return mode; } public long fireCount() { return fired; }
		public long cancellationCount() { return 0; } public long cooldown() { return cooldown; } public boolean busy() { return busy; }
		public boolean overheated() { return false; } public boolean reload() { return reloads; } public void bolt() { bolts++; }
		/**
		 * Every attempt's tick is recorded whether or not it succeeds. fireCount rises only on
		 * SUCCESS with fires set, so fires = false mimics a shot reported as fired that never went
		 * off.
		 */
		public ShootResult shoot(SentryAim.Shot shot, float charge) { shots.add(now); if (result == SUCCESS && fires) fired++; return result; }
		/**
		 * Ticks from the first tick up to, but not including, the last, always with the target
		 * seen and the same shot. It returns the shared shots list, so runs accumulate.
		 */
		List<Long> run(SentryTrigger t, long from, long to) { for (now = from; now < to; now++) t.tick(this, true, SHOT, now); return shots; }
	}
	static List<Long> at(long... ticks) { return LongStream.of(ticks).boxed().toList(); }
	/**
	 * Charge settings for AUTO mode: 0.25 gained per tick and 0.5 lost per shot. extra is appended
	 * inside the AUTO object, e.g. charge_during_cooldown.
	 */
	static String charge(String type, String extra) { return "{\"charge\":{\"AUTO\":{\"increase_per_tick\":0.25,\"decrease_on_fire\":0.5,\"charge_type\":\"" + type + "\"" + extra + "}}}"; }
	static List<Long> shots(String json, FireMode mode, ShootResult result, int ticks) { return new G(json, mode, result).run(new SentryTrigger(), 0, ticks); }
	/**
	 * Keeps only gaps longer than one tick, so back-to-back attempts vanish. For example, shots at
	 * 0, 1 and 11 give [10].
	 */
	static List<Long> pauses(List<Long> shots) {
		List<Long> gaps = new ArrayList<>();
		for (int i = 1; i < shots.size(); i++) if (shots.get(i) - shots.get(i - 1) > 1) gaps.add(shots.get(i) - shots.get(i - 1));
		return gaps;
	}
	@Test void nextShotWaitsByBoltModeAndBurstLength() {
		// Plain AUTO shoots every tick.
		assertEquals(at(0, 1, 2), shots("{}", AUTO, SUCCESS, 3));
		// SEMI, MANUAL bolt and BURST each delay the second shot. BURST with bpm 1 waits 1200
		// ticks, which is one minute at 20 ticks a second.
		assertEquals(at(0, 8), shots("{}", SEMI, SUCCESS, 9));
		assertEquals(at(0, 4), shots(MANUAL, AUTO, SUCCESS, 5));
		assertEquals(at(0, 13), shots("{\"burst_data\":{\"count\":5,\"bpm\":400}}", BURST, SUCCESS, 14));
		assertEquals(at(0, 1200), shots("{\"burst_data\":{\"count\":100,\"bpm\":1}}", BURST, SUCCESS, 1201));
	}
	@Test void failedShotsReloadBoltOrPause() {
		G r = new G("{}", AUTO, NO_AMMO), bolt = new G("{}", AUTO, NEED_BOLT);
		r.reloads = true;
		// After NO_AMMO with a reload started, the next attempt comes on the very next tick.
		assertEquals(at(0, 1), r.run(new SentryTrigger(), 0, 2));
		// NEED_BOLT cycles the bolt and retries four ticks later, so two attempts mean two bolt
		// calls.
		assertEquals(at(0, 4), bolt.run(new SentryTrigger(), 0, 5));
		assertEquals(2, bolt.bolts);
		// The first charged attempt comes at tick 3. Without a reload, NO_AMMO then waits until 13
		// and FORGE_EVENT_CANCEL until 16.
		assertEquals(at(3, 13), shots(charge("NORMAL", ""), AUTO, NO_AMMO, 14));
		assertEquals(at(3, 16), shots(charge("NORMAL", ""), AUTO, FORGE_EVENT_CANCEL, 17));
	}
	@Test void quietRequestsProbeThenBackOffDoublingToACap() {
		List<Long> q = shots("{}", AUTO, UNKNOWN_FAIL, 6000);
		// UNKNOWN_FAIL never raises fireCount. The 61st attempt lands at tick 69.
		assertEquals(69L, q.get(60));
		// Pauses alternate between a 10-tick probe and a backoff that doubles from 20 up to a cap
		// of 1200.
		assertEquals(at(10, 20, 10, 40, 10, 80, 10, 160, 10, 320, 10, 640, 10, 1200, 10, 1200), pauses(q).subList(0, 16));
		G m = new G(MANUAL, SEMI, SUCCESS);
		// SUCCESS with no rise in fireCount counts as quiet too, so this manual SEMI gun backs off
		// the same way.
		m.fires = false;
		List<Long> ms = m.run(new SentryTrigger(), 0, 60);
		assertEquals(29L, ms.get(20));
		assertEquals(at(10, 20), pauses(ms));
		SentryTrigger t = new SentryTrigger();
		G g = new G("{}", AUTO, UNKNOWN_FAIL);
		g.run(t, 0, 92);
		// A real shot at tick 92 raises fireCount and resets the backoff, so later failures start
		// again at 10 and 20.
		g.result = SUCCESS; g.run(t, 92, 93);
		g.result = UNKNOWN_FAIL; g.shots.clear();
		assertEquals(at(10, 20), pauses(g.run(t, 93, 200)));
	}
	@Test void shootsOncePerTickWhenSeenAndReady() {
		SentryTrigger t = new SentryTrigger();
		G g = new G("{}", AUTO, FORGE_EVENT_CANCEL), b = new G("{}", AUTO, COOL_DOWN);
		g.fired = 5;
		// Tick 1 has the target unseen, so no shot is made. Later direct and run ticks share
		// g.shots.
		t.tick(g, true, SHOT, 0); t.tick(g, false, SHOT, 1);
		assertEquals(at(0, 2), g.run(t, 2, 3));
		t = new SentryTrigger();
		// Busy, a nonzero cooldown, a null shot and the UNKNOWN fire mode each block the shot on
		// their tick.
		b.busy = true; t.tick(b, true, SHOT, 0);
		b.busy = false; b.cooldown = 1; t.tick(b, true, SHOT, 1);
		b.cooldown = 0; t.tick(b, true, null, 2);
		b.mode = UNKNOWN; t.tick(b, true, SHOT, 3);
		// The run shoots at tick 4; the second call on the same tick must not shoot again.
		b.mode = AUTO; b.run(t, 4, 5); t.tick(b, true, SHOT, 4);
		assertEquals(at(4), b.shots);
	}
	@Test void chargeBuildsAndReleasesByType() {
		G h = new G(charge("HOLD", ""), AUTO, SUCCESS);
		// NORMAL and DELAY both release at tick 3 but differ in the next wait. HOLD releases a
		// tick later, at 4.
		assertEquals(at(3, 5), shots(charge("NORMAL", ""), AUTO, SUCCESS, 6));
		assertEquals(at(3, 7), shots(charge("DELAY", ""), AUTO, SUCCESS, 8));
		assertEquals(at(4, 7), shots(charge("HOLD", ""), AUTO, SUCCESS, 8));
		SentryTrigger t = new SentryTrigger();
		h.run(t, 0, 4);
		assertTrue(t.isCharging());
		// The gun turning busy drops the charge, and after that the next shot comes at tick 6.
		h.busy = true; h.run(t, 4, 5);
		assertFalse(t.isCharging());
		h.busy = false;
		assertEquals(at(6), h.run(t, 5, 7));
		for (boolean during : new boolean[] {false, true}) {
			G c = new G(charge("NORMAL", ",\"charge_during_cooldown\":" + during), AUTO, SUCCESS);
			// During a 100-tick cooldown the trigger charges only when charge_during_cooldown is
			// true.
			c.cooldown = 100;
			c.run(t = new SentryTrigger(), 0, 2);
			assertEquals(during, t.isCharging());
		}
	}
}
