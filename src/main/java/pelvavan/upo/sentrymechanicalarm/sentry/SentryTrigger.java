package pelvavan.upo.sentrymechanicalarm.sentry;

import com.tacz.guns.api.entity.ShootResult;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.resource.pojo.data.gun.Bolt;
import com.tacz.guns.resource.pojo.data.gun.BurstData;
import com.tacz.guns.resource.pojo.data.gun.ChargeData;
import com.tacz.guns.resource.pojo.data.gun.ChargeType;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import org.jetbrains.annotations.Nullable;

/**
 * Per-sentry fire-mode state machine: charged shots, burst cadence, and backoff
 * when requests go unanswered. All timing is in game ticks.
 */
public final class SentryTrigger {

    /** Short pause after a failed or cancelled attempt. */
    private static final int RELEASE_PAUSE = 10;

    /** Backoff doubles from this... */
    private static final int INITIAL_BACKOFF = 20;

    /** ...and stops growing here. */
    private static final int MAX_BACKOFF = 1_200;

    /** Consecutive requests without a shot before backing off. */
    private static final int MAX_QUIET_REQUESTS = 60;

    /** The same budget for manual-action guns. */
    private static final int MAX_QUIET_MANUAL_REQUESTS = 20;

    /** Budget of quiet requests while probing. */
    private static final int PROBE_REQUESTS = 3;

    private GunData data;
    private FireMode mode;
    private long lastTick = Long.MIN_VALUE;
    private long cadenceUntil;
    private long retryUntil;
    private long seenFires;
    private long seenCancellations;
    private int quietRequests;
    private int backoff = INITIAL_BACKOFF;
    private boolean probingRelease;
    private float charge;
    private Phase phase = Phase.RELEASED;

    public void tick(Gun gun, boolean targetVisible, @Nullable SentryAim.Shot shot, long tick) {
        // Repeated calls within one tick are ignored, so state advances at most once per tick.
        if (lastTick == tick) {
            return;
        }

        lastTick = tick;

        // Losing sight drops everything, including any backoff and pending retry.
        if (!targetVisible) {
            abort();
            return;
        }

        GunData current = gun.gunData();
        FireMode currentMode = gun.fireMode();

        if (current == null || currentMode == FireMode.UNKNOWN) {
            abort();
            return;
        }

        // On a new gun or fire mode the counters are rebased. Fires and cancellations counted
        // before the switch are not read as fresh shots or vetoes.
        if (current != data || currentMode != mode) {
            abort();
            data = current;
            mode = currentMode;
            seenFires = gun.fireCount();
            seenCancellations = gun.cancellationCount();
        }

        // This runs before the readiness checks so shots fired since the last tick already push
        // cadenceUntil and retryUntil.
        observe(gun, tick);

        ChargeData config = data.getChargeData(mode);

        // While blocked, a charge decays instead of building.
        if (gun.busy() || gun.overheated() || tick < retryUntil) {
            decayCharge(config);
            return;
        }

        boolean cooled = gun.cooldown() <= 0L;

        // Charging during cooldown is allowed only when the config permits it. Firing still needs
        // the gun cooled, through ready.
        if (!cooled && (config == null || !config.isChargeDuringCooldown())) {
            decayCharge(config);
            return;
        }

        // The cadence gate times the release itself, so a hold waits for it too.
        boolean ready = shot != null && cooled && tick >= cadenceUntil;

        // Once held, a charge keeps building even without a shot.
        if (config == null) {
            if (ready) {
                request(gun, shot, Float.NaN, null, tick);
            }

            return;
        }

        // A charge only starts while there is a shot to take.
        if (phase == Phase.RELEASED) {
            if (shot == null) {
                return;
            }

            phase = Phase.HELD;
        }

        if (advanceCharge(config, ready)) {
            // advanceCharge only returns true when ready, so shot is non-null here.
            request(gun, shot, charge, config, tick);
        }
    }

    /** True while a charge is held and above zero. */
    public boolean isCharging() {
        return phase != Phase.RELEASED && charge > 0.0F;
    }

    public void abort() {
        data = null;
        mode = null;
        charge = 0.0F;
        phase = Phase.RELEASED;
        quietRequests = 0;
        backoff = INITIAL_BACKOFF;
        probingRelease = false;
        cadenceUntil = 0L;
        retryUntil = 0L;
    }

    private boolean advanceCharge(ChargeData config, boolean ready) {
        if (phase == Phase.RELEASE_PENDING) {
            // The threshold is capped at max charge. With threshold 1.5 and max 1.0, the release
            // fires at 1.0.
            return ready && charge >= Math.min(config.getFireThreshold(), config.getMaxCharge());
        }

        charge = Math.min(config.getMaxCharge(), charge + config.getIncreasePerTick());

        if (charge < config.getMaxCharge()) {
            return false;
        }

        // A HOLD charge waits at full charge in RELEASE_PENDING and fires on a later ready tick.
        // Other types fire as soon as they are full and ready.
        if (config.getChargeType() == ChargeType.HOLD) {
            phase = Phase.RELEASE_PENDING;
            return false;
        }

        return ready;
    }

    private void decayCharge(@Nullable ChargeData config) {
        if (config == null) {
            return;
        }

        charge = Math.max(0.0F, charge - config.getDecreasePerTick());

        // Falling below the firing threshold gives up the hold.
        if (charge < Math.min(config.getFireThreshold(), config.getMaxCharge())) {
            phase = Phase.RELEASED;
        }
    }

    private void request(Gun gun, SentryAim.Shot shot, float progress, @Nullable ChargeData config, long tick) {
        ShootResult result = gun.shoot(shot, progress);
        // Taken before observe, so comparing afterwards shows whether this request fired.
        long before = seenFires;
        long beforeCancel = seenCancellations;
        observe(gun, tick);

        // A cancellation seen above has already reset the charge and retry time.
        if (seenCancellations != beforeCancel) {
            return;
        }

        switch (result) {
            case SUCCESS -> {
                if (config != null) {
                    // DELAY charges restart from zero; others lose decreaseOnFire, never going
                    // below zero.
                    charge = config.getChargeType() == ChargeType.DELAY
                            ? 0.0F
                            : Math.max(0.0F, charge - config.getDecreaseOnFire());

                    phase = Phase.RELEASED;
                }

                if (mode == FireMode.BURST) {
                    cadenceUntil = Math.max(cadenceUntil, tick + burstTicks());
                }

                // Success that fired nothing is still a quiet request.
                if (seenFires == before) {
                    quietRequest(tick);
                }
            }
            case NO_AMMO -> {
                // Only a failed reload adds the release pause.
                if (!gun.reload()) {
                    cadenceUntil = Math.max(cadenceUntil, tick + RELEASE_PAUSE);
                }
            }
            case NEED_BOLT -> {
                gun.bolt();
                cadenceUntil = Math.max(cadenceUntil, tick + 4L);
            }
            case FORGE_EVENT_CANCEL -> cancelAttempt(tick);
            case UNKNOWN_FAIL -> quietRequest(tick);
            default -> {
            }
        }
    }

    /** Picks up fires and cancellations the gun counted since the last look. */
    private void observe(Gun gun, long tick) {
        long fired = gun.fireCount();

        if (fired != seenFires) {
            seenFires = fired;

            quietRequests = 0;
            backoff = INITIAL_BACKOFF;
            probingRelease = false;
            // Setting retryUntil to the current tick ends any pending backoff or probe wait.
            retryUntil = tick;

            // Minimum gap to the next shot: manual action 4, auto 1, otherwise 8 ticks.
            int gap = data.getBolt() == Bolt.MANUAL_ACTION ? 4 : mode == FireMode.AUTO ? 1 : 8;

            // Math.max keeps a longer burst hold from being shortened.
            cadenceUntil = Math.max(cadenceUntil, tick + gap);
        }

        long canceled = gun.cancellationCount();

        if (canceled != seenCancellations) {
            seenCancellations = canceled;
            cancelAttempt(tick);
        }
    }

    /** An event vetoed the shot: drop the charge and retry after the release pause. */
    private void cancelAttempt(long tick) {
        phase = Phase.RELEASED;
        charge = 0.0F;

        quietRequests = 0;
        probingRelease = false;
        backoff = INITIAL_BACKOFF;

        // Math.max keeps a longer pending wait.
        retryUntil = Math.max(retryUntil, tick + RELEASE_PAUSE);
    }

    /**
     * Counts a request that fired nothing. Once the budget is spent, a probe starts
     * after the release pause; a probe that also stays quiet backs off, doubling the
     * backoff towards the cap.
     */
    private void quietRequest(long tick) {
        int budget = probingRelease
                ? PROBE_REQUESTS
                : data.getBolt() == Bolt.MANUAL_ACTION ? MAX_QUIET_MANUAL_REQUESTS : MAX_QUIET_REQUESTS;

        // With the pre-increment, a budget of 60 trips on the 60th quiet request.
        if (++quietRequests < budget) {
            return;
        }

        quietRequests = 0;
        phase = Phase.RELEASED;

        // First the budget spent leads to a probe after 10 ticks. A probe that stays quiet for 3
        // requests waits backoff ticks: 20, 40, 80 and so on up to 1200, since 640 doubled caps at
        // 1200.
        if (!probingRelease) {
            probingRelease = true;
            retryUntil = tick + RELEASE_PAUSE;
        } else {
            probingRelease = false;
            retryUntil = tick + backoff;
            backoff = Math.min(MAX_BACKOFF, backoff * 2);
        }
    }

    private long burstTicks() {
        BurstData burst = data.getBurstData();

        if (burst == null) {
            return 8L;
        }

        // Burst time is (count - 1) shot intervals, with negatives treated as zero.
        double duration = (double) Math.max(0, burst.getCount() - 1)
                * Math.max(0L, data.getBurstShootInterval());

        // Converted at 50 ms per tick, plus one, then clamped to 8 to 1200. For example, 5 shots
        // at 150 give 600 / 50 + 1 = 13 ticks, while 3 shots at 100 give 5, raised to 8.
        return (long) Math.max(8.0D, Math.min(1_200.0D, Math.ceil(duration / 50.0D) + 1.0D));
    }

    public interface Gun {

        @Nullable
        GunData gunData();

        FireMode fireMode();

        long fireCount();

        long cancellationCount();

        long cooldown();

        boolean busy();

        boolean overheated();

        ShootResult shoot(SentryAim.Shot shot, float chargeProgress);

        boolean reload();

        void bolt();
    }

    private enum Phase {
        RELEASED,
        HELD,
        RELEASE_PENDING
    }
}
