package pelvavan.upo.sentrymechanicalarm.sentry;

import java.util.function.DoubleUnaryOperator;

import net.createmod.catnip.animation.LerpedFloat;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The sentry's arm state: yaw, lower arm, upper arm and pitch, each chased smoothly toward
 * a target. {@link Angles} describe where the barrel points in world-style yaw and pitch.
 */
public final class SentryAim {

    /** Tolerance, in degrees, within which a mounted sentry's barrel counts as aimed. */
    public static final double MOUNTED_ALIGNMENT_DEGREES = 6.0;

    private static final float REST_LOWER = 135;
    private static final float REST_UPPER = 45;
    private static final float EXTENDED_UPPER = 90;

    private final LerpedFloat yaw = LerpedFloat.angular().startWithValue(0);
    private final LerpedFloat lowerArm = LerpedFloat.linear().startWithValue(REST_LOWER);
    private final LerpedFloat upperArm = LerpedFloat.linear().startWithValue(REST_UPPER);
    private final LerpedFloat pitch = LerpedFloat.angular().startWithValue(0);

    private float idleYaw;
    private float idlePitch;
    private int idleTicks;

    /** Whether a client has received a pose yet: the first one snaps rather than glides. */
    private boolean clientInitialized;

    /**
     * Slews the pose toward {@code desired} and reports where the barrel is pointing once the
     * arm has settled on the target and is extended. With no target the arm sweeps idly.
     * Returns {@code null} while not yet aimed, while idling, or while powered down.
     */
    @Nullable
    public Angles tick(boolean powered, boolean ceiling, @Nullable Vec3 desired, RandomSource random, DoubleUnaryOperator speed) {
        return tick(powered, ceiling, desired, random, speed, false);
    }

    /**
     * {@link #tick} for a mounted sentry. It snaps onto targets more readily, sweeps within a
     * narrower idle arc, parks its yaw when unpowered, and counts as aimed once the barrel's
     * direction is within {@link #MOUNTED_ALIGNMENT_DEGREES} of {@code desired}.
     */
    @Nullable
    public Angles tickMounted(boolean powered, boolean ceiling, @Nullable Vec3 desired, RandomSource random, DoubleUnaryOperator speed) {
        return tick(powered, ceiling, desired, random, speed, true);
    }

    @Nullable
    private Angles tick(boolean powered, boolean ceiling, @Nullable Vec3 desired, RandomSource random, DoubleUnaryOperator speed, boolean mounted) {
        // Advances first, so chases set in this tick only move the pose on the next call. The
        // errors and aimed angles below read the pose after this advance.
        advance();

        if (!powered) {
            // The arms fold back to rest; a mounted sentry also turns back to zero yaw,
            // a stationary one keeps its current yaw.
            yaw.chase(mounted ? 0 : yaw.getValue(), mounted ? 0.05 : 0, LerpedFloat.Chaser.EXP);
            lowerArm.chase(REST_LOWER, 0.05, LerpedFloat.Chaser.EXP);
            upperArm.chase(REST_UPPER, 0.05, LerpedFloat.Chaser.EXP);
            pitch.chase(0, 0.05, LerpedFloat.Chaser.EXP);
            return null;
        }

        // A zero-length vector counts as no target, since it has no direction to convert into
        // angles.
        if (desired == null || desired.lengthSqr() < 1.0e-8) {
            // Post-decrement: the counter starts at 0, so the first idle tick picks a target at
            // once. After that a new target comes every 80 to 139 ticks.
            if (idleTicks-- <= 0) {
                // Mounted idle yaw falls in [-120, 120). Stationary idle yaw falls in [0, 1800).
                idleYaw = mounted ? (random.nextFloat() - 0.5f) * 240 : random.nextFloat() * 1800;
                idlePitch = random.nextFloat() * 30 - 15;
                idleTicks = 80 + random.nextInt(60);
            }
            if (mounted) {
                // Centres the mounted sweep on mesh yaw 180 on a floor and 0 on a ceiling, the
                // same mirroring used when aiming at a target.
                chaseAim(ceiling ? -idleYaw : idleYaw + 180, ceiling ? -idlePitch : idlePitch, speed, 3.5f);
                extend(speed);
                return null;
            }
            double s = speed.applyAsDouble(0.1f);
            yaw.chase(idleYaw, s, LerpedFloat.Chaser.EXP);
            pitch.chase(idlePitch, s, LerpedFloat.Chaser.EXP);
            lowerArm.chase(REST_LOWER, s, LerpedFloat.Chaser.EXP);
            upperArm.chase(EXTENDED_UPPER, s, LerpedFloat.Chaser.EXP);
            return null;
        }

        Angles ideal = Angles.fromDirection(desired);
        // Inverse of aimedAngles(): convert the target angles into mesh angles.
        float desiredYaw = ceiling ? ideal.yaw() : 180 - ideal.yaw();
        float desiredPitch = ceiling ? ideal.pitch() : -ideal.pitch();
        // Yaw error is wrapped, so mesh yaw 359 against 1 counts as 2 degrees. Pitch is not
        // wrapped.
        float yawError = Math.abs(Mth.wrapDegrees(desiredYaw - yaw.getValue()));
        float pitchError = Math.abs(desiredPitch - pitch.getValue());

        chaseAim(desiredYaw, desiredPitch, speed, mounted ? 3.5f : 0.5f);
        extend(speed);

        Angles aimed = aimedAngles(ceiling);
        if (mounted) {
            // The upper arm must be past rest (45), so a folded arm never reports as aimed.
            return upperArm.getValue() > REST_UPPER && aimed.alignedTo(desired, MOUNTED_ALIGNMENT_DEGREES)
                    ? aimed
                    : null;
        }
        // A stationary sentry counts as aimed only within 1 degree on both axes and with the upper
        // arm above 80.
        return yawError >= 1 || pitchError >= 1 || upperArm.getValue() <= EXTENDED_UPPER - 10
                ? null
                : aimed;
    }

    private void chaseAim(float desiredYaw, float desiredPitch, DoubleUnaryOperator speed, float snap) {
        float yawError = Math.abs(Mth.wrapDegrees(desiredYaw - yaw.getValue()));
        float pitchError = Math.abs(desiredPitch - pitch.getValue());
        // Below the snap threshold the rate is 1, so the joint lands in one tick. Otherwise the
        // rate rises as the error shrinks. For example, a 2-degree error snaps when mounted (3.5)
        // but uses speed(0.95) when stationary (0.5).
        yaw.chase(desiredYaw, yawError < snap ? 1 : speed.applyAsDouble(yawError < 10 ? 0.95f : yawError < 45 ? 0.4f : 0.35f), LerpedFloat.Chaser.EXP);
        pitch.chase(desiredPitch, pitchError < snap ? 1 : speed.applyAsDouble(pitchError < 5 ? 0.95f : 0.35f), LerpedFloat.Chaser.EXP);
    }

    private void extend(DoubleUnaryOperator speed) {
        // The lower arm uses a fixed rate, unaffected by speed.
        lowerArm.chase(REST_LOWER, 0.6d, LerpedFloat.Chaser.EXP);
        upperArm.chase(EXTENDED_UPPER, speed.applyAsDouble(0.4f), LerpedFloat.Chaser.EXP);
    }

    /**
     * Where the sentry's barrel is currently pointing, derived from the mesh angles.
     *
     * Floor mounts mirror the yaw around 180 and negate the pitch; ceiling mounts use the
     * mesh angles as they are.
     */
    public Angles aimedAngles(boolean ceiling) {
        // Floor example: mesh yaw 30 gives barrel yaw 150. wrapDegrees keeps the result within
        // [-180, 180).
        return new Angles(
            Mth.wrapDegrees(ceiling ? yaw.getValue() : 180 - yaw.getValue()),
            ceiling ? pitch.getValue() : -pitch.getValue());
    }

    public void advance() {
        yaw.tickChaser();
        lowerArm.tickChaser();
        upperArm.tickChaser();
        pitch.tickChaser();
    }

    public Pose pose(float partialTicks) {
        return new Pose(
            yaw.getValue(partialTicks),
            lowerArm.getValue(partialTicks),
            upperArm.getValue(partialTicks),
            pitch.getValue(partialTicks));
    }

    /**
     * Latches a replicated pose. The first one snaps into place; later ones are chased.
     */
    public void receive(Pose pose) {
        // Snapping the first pose keeps a newly loaded client from gliding in from the rest pose.
        if (!clientInitialized) {
            clientInitialized = true;
            yaw.startWithValue(pose.yaw());
            lowerArm.startWithValue(pose.lowerArm());
            upperArm.startWithValue(pose.upperArm());
            pitch.startWithValue(pose.pitch());
        } else {
            chasePose(pose, 0.5);
        }
    }

    /**
     * Eases every joint toward {@code pose} at the given rate.
     */
    public void chasePose(Pose pose, double rate) {
        yaw.chase(pose.yaw(), rate, LerpedFloat.Chaser.EXP);
        lowerArm.chase(pose.lowerArm(), rate, LerpedFloat.Chaser.EXP);
        upperArm.chase(pose.upperArm(), rate, LerpedFloat.Chaser.EXP);
        pitch.chase(pose.pitch(), rate, LerpedFloat.Chaser.EXP);
    }

    public record Pose(float yaw, float lowerArm, float upperArm, float pitch) {

        public boolean differsFrom(Pose other) {
            // Yaw is wrapped so that 179.99 and -180 count as equal.
            return Math.abs(Mth.wrapDegrees(yaw - other.yaw)) > 0.025f
                || Math.abs(lowerArm - other.lowerArm) > 0.025f
                || Math.abs(upperArm - other.upperArm) > 0.025f
                || Math.abs(pitch - other.pitch) > 0.025f;
        }

        public CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            tag.putFloat("Yaw", yaw);
            tag.putFloat("Lower", lowerArm);
            tag.putFloat("Upper", upperArm);
            tag.putFloat("Pitch", pitch);
            return tag;
        }

        public static Pose read(CompoundTag tag) {
            return new Pose(tag.getFloat("Yaw"), tag.getFloat("Lower"), tag.getFloat("Upper"), tag.getFloat("Pitch"));
        }
    }

    /**
     * The barrel's orientation, in the axes compass yaw and vanilla pitch are defined in.
     */
    public record Angles(float yaw, float pitch) {

        /** True once the barrel points at {@code direction} to within a degree. */
        public boolean alignedTo(Vec3 direction) {
            if (direction.lengthSqr() < 1.0e-8) {
                return false;
            }
            Angles ideal = fromDirection(direction);
            return Math.abs(Mth.wrapDegrees(yaw - ideal.yaw)) < 1
                && Math.abs(pitch - ideal.pitch) < 1;
        }

        /** The unit vector the barrel points along. */
        public Vec3 direction() {
            return Vec3.directionFromRotation(pitch, yaw);
        }

        /**
         * True when the barrel's {@link #direction} is within {@code degrees} of {@code direction}.
         *
         * Measured on the actual direction rather than on {@link #yaw}/{@link #pitch} individually.
         */
        public boolean alignedTo(Vec3 direction, double degrees) {
            return direction.lengthSqr() >= 1.0e-8
                && direction().dot(direction.normalize()) > Math.cos(Math.toRadians(degrees));
        }

        /** Inverse of {@link #direction}: the rotation that points a barrel along {@code direction}. */
        public static Angles fromDirection(Vec3 direction) {
            double horizontal = Math.sqrt(direction.horizontalDistanceSqr());
            // The yaw matches Minecraft's convention: direction (0, 0, 1) gives yaw 0. Pitch is
            // negative upward: (0, 1, 0) gives -90.
            return new Angles(
                (float) Math.toDegrees(Mth.atan2(direction.z, direction.x)) - 90,
                (float) -Math.toDegrees(Mth.atan2(direction.y, horizontal)));
        }
    }

    /**
     * The point a shot flies from, and the direction it flies in.
     */
    public record Shot(Vec3 muzzle, Angles angles) {}
}
