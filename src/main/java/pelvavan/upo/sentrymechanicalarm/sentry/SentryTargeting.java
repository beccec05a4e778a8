/*
 * Picks a sentry's aim point. A held entity or block is kept while it stays eligible and visible;
 * otherwise a rate-limited scan takes the nearest visible eligible entity and falls back to the
 * nearest visible target block only when no entity qualifies. Host supplies every world query.
 * find is the main entry, current only rechecks the held target, and clear drops it.
 */
package pelvavan.upo.sentrymechanicalarm.sentry;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Sticky best-of target acquisition with a four-point LOS probe. Scans are heavy
 * and rate limited to one per 20 ticks; a held target is rechecked on every call.
 */
public final class SentryTargeting {

    /** Default filter: only enemies. */
    public static final Predicate<LivingEntity> DEFAULT_FILTER = entity -> entity instanceof Enemy;

    /** Heights as fractions of the bounding-box height, head first. */
    private static final double[] AIM_HEIGHTS = { 0.90D, 0.60D, 0.25D, 0.10D };

    /**
     * In ticks; a scan at tick 100 sets nextScan to 120, so calls at ticks 101 to 119 return null
     * unless a held target survives.
     */
    private static final int SCAN_INTERVAL = 20;

    /**
     * A scan starts only once both are null, so it sets at most one of them; current checks the
     * entity first.
     */
    private LivingEntity entityTarget;
    private BlockPos blockTarget;

    /** Gates the whole scan: it is allowed immediately on a cold start. */
    private long nextScan;

    /** The entity, block, and visibility checks a scan needs. */
    public interface Host {

        List<LivingEntity> entities(AABB area, Predicate<LivingEntity> filter);

        boolean isLoaded(LivingEntity entity);

        /** A point {@code height} above the entity's position. */
        default Vec3 entityPoint(LivingEntity entity, double height) {
            return entity.position().add(0.0D, height, 0.0D);
        }

        /** A lazy, mutating iterator is enough: the scan consumes it immediately. */
        Iterable<BlockPos> targetBlocks(AABB area);

        boolean isTargetBlock(BlockPos pos);

        Vec3 blockCenter(BlockPos pos);

        boolean visible(Vec3 from, Vec3 to, @Nullable BlockPos target);
    }

    public record Target(Vec3 point, double distanceToCenter) {
    }

    @Nullable
    public Vec3 find(Host host, long tick, Vec3 center, Vec3 muzzle, double range,
                     Predicate<LivingEntity> filter) {
        double rangeSquared = range * range;

        // If the held target is lost, clear resets nextScan to Long.MIN_VALUE, so the scan below
        // runs in this same call instead of waiting.
        if (entityTarget != null || blockTarget != null) {
            Target target = current(host, center, muzzle, range, filter);

            if (target != null) {
                return target.point();
            }

            clear();
        }

        if (tick < nextScan) {
            return null;
        }

        nextScan = tick + SCAN_INTERVAL;

        // The cube's side is 2*range+1, so range 16 gives 33; its corners lie beyond range, so
        // candidates are still checked against rangeSquared.
        AABB area = AABB.ofSize(center, range * 2.0D + 1.0D, range * 2.0D + 1.0D, range * 2.0D + 1.0D);
        Vec3 best = null;
        double bestDistance = Double.POSITIVE_INFINITY;

        Predicate<LivingEntity> eligible = candidate -> isEligible(host, candidate, center, rangeSquared, filter);

        for (LivingEntity entity : host.entities(area, eligible)) {
            // Distance is measured from the entity's position at height zero, not from the aim
            // point.
            double distance = host.entityPoint(entity, 0.0D).distanceToSqr(center);

            // On a tie the earlier candidate is kept.
            if (distance >= bestDistance) {
                continue;
            }

            // Visibility is probed only for candidates nearer than the current best, which saves
            // sight checks.
            Vec3 point = visiblePoint(host, muzzle, entity);

            if (point != null) {
                // A later, nearer visible entity overwrites this, so the scan ends holding the
                // nearest one.
                entityTarget = entity;
                best = point;
                bestDistance = distance;
            }
        }

        // Any visible entity wins over every block, however close the block is.
        if (best != null) {
            return best;
        }

        for (BlockPos pos : host.targetBlocks(area)) {
            Vec3 blockCenter = host.blockCenter(pos);
            double distance = blockCenter.distanceToSqr(center);

            if (distance < bestDistance
                    && distance <= rangeSquared
                    && host.isTargetBlock(pos)
                    && host.visible(muzzle, blockCenter, pos)) {
                // Copied because the Host's iterator may mutate the position it hands out.
                blockTarget = pos.immutable();
                best = blockCenter;
                bestDistance = distance;
            }
        }

        return best;
    }

    /** Republish a held target's point without a scan, or null once it is lost. */
    @Nullable
    public Target current(Host host, Vec3 center, Vec3 muzzle, double range,
                          Predicate<LivingEntity> filter) {
        double rangeSquared = range * range;

        if (entityTarget != null && isEligible(host, entityTarget, center, rangeSquared, filter)) {
            Vec3 point = visiblePoint(host, muzzle, entityTarget);

            // distanceToCenter is the unsquared distance from center to the entity's position at
            // height zero.
            return point == null
                    ? null
                    : new Target(point, center.distanceTo(host.entityPoint(entityTarget, 0.0D)));
        }

        if (blockTarget != null && host.isTargetBlock(blockTarget)) {
            Vec3 point = host.blockCenter(blockTarget);
            double distanceSquared = point.distanceToSqr(center);

            return distanceSquared <= rangeSquared && host.visible(muzzle, point, blockTarget)
                    ? new Target(point, Math.sqrt(distanceSquared))
                    : null;
        }

        return null;
    }

    public void clear() {
        entityTarget = null;
        blockTarget = null;
        // Long.MIN_VALUE lets the next find scan at once, whatever the tick.
        nextScan = Long.MIN_VALUE;
    }

    private static boolean isEligible(Host host, LivingEntity entity, Vec3 center, double rangeSquared,
                                      Predicate<LivingEntity> filter) {
        // Cheap entity checks come first, so the host's queries and the filter run only for live,
        // attackable non-spectators in range.
        return entity.isAlive()
                && entity.isAttackable()
                && !entity.isSpectator()
                && host.entityPoint(entity, 0.0D).distanceToSqr(center) <= rangeSquared
                && host.isLoaded(entity)
                && filter.test(entity);
    }

    @Nullable
    private static Vec3 visiblePoint(Host host, Vec3 muzzle, LivingEntity entity) {
        // Tries heights from head to feet and returns the first visible one; an entity 2.0 tall is
        // probed at 1.8, 1.2, 0.5 and 0.2.
        for (double fraction : AIM_HEIGHTS) {
            Vec3 point = host.entityPoint(entity, entity.getBbHeight() * fraction);

            if (host.visible(muzzle, point, null)) {
                return point;
            }
        }

        return null;
    }
}
