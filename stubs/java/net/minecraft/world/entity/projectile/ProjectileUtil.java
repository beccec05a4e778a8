// Stand-in for Minecraft: finds the first entity a ray passes through
package net.minecraft.world.entity.projectile;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.*;
public final class ProjectileUtil {
	public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter, double maxDistanceSqr) {
		double best = maxDistanceSqr;
		EntityHitResult found = null;
		for (Entity e : shooter.level().getEntities(shooter, area, filter)) {
			// Uses the bare bounding box, unlike Minecraft, which first grows it by the entity's
			// pick radius.
			AABB box = e.getBoundingBox();
			Optional<Vec3> hit = box.clip(from, to);
			if (box.contains(from)) {
				if (best >= 0) { found = new EntityHitResult(e, hit.orElse(from)); best = 0; }
			} else if (hit.isPresent()) {
				double d = from.distanceToSqr(hit.get());
				if (d < best || best == 0) { found = new EntityHitResult(e, hit.get()); best = d; }
			}
		}
		return found;
	}
}
