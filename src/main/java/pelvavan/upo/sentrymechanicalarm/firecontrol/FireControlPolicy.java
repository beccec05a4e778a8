/*
 * Turns an optional permit into a predicate for choosing targets. Without a permit, the default
 * filter stays in force, which is SentryTargeting.DEFAULT_FILTER in the one-argument form;
 * otherwise the permit's mode settles whether its entries are spared or are the only targets.
 */
package pelvavan.upo.sentrymechanicalarm.firecontrol;

import pelvavan.upo.sentrymechanicalarm.sentry.SentryTargeting;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

public final class FireControlPolicy {
    private FireControlPolicy() {
    }

    public static Predicate<LivingEntity> entityFilter(@Nullable PermitData permit) {
        return entityFilter(permit, SentryTargeting.DEFAULT_FILTER);
    }

    /**
     * An empty permit in target-list mode matches nothing, so no entity is chosen, while an empty
     * safe list matches every entity.
     */
    public static Predicate<LivingEntity> entityFilter(@Nullable PermitData permit, Predicate<LivingEntity> defaultFilter) {
        if (permit == null) {
            return defaultFilter;
        }
        // A safe list spares the listed entities; otherwise only the listed entities are targeted.
        return permit.safeList() ? entity -> !permit.contains(entity) : permit::contains;
    }
}
