// Stand-in for TACZ: per-entity values mirrored to clients
package com.tacz.guns.entity.sync;
import java.util.*;
import net.minecraft.world.entity.Entity;
public final class ModSyncedEntityData {
	public static final Key<Boolean> IS_AIMING_KEY = new Key<>();
	public static final Key<Float> AIMING_PROGRESS_KEY = new Key<>();
	public static final class Key<T> {
		private final Map<Entity, T> values = new WeakHashMap<>();
		/**
		 * The value is only kept in a local map here, unlike TACZ, which sends it to clients.
		 */
		public void setValue(Entity entity, T value) { values.put(entity, value); }
	}
}
