// Stand-in for TACZ: the gun operations of any living entity, with its state kept per entity
package com.tacz.guns.api.entity;
import com.tacz.guns.entity.shooter.ShooterDataHolder;
import com.tacz.guns.item.ModernKineticGunScriptAPI;
import com.tacz.guns.resource.modifier.AttachmentCacheProperty;
import java.util.*;
import java.util.function.Supplier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
public final class IGunOperator {
	private static final Map<LivingEntity, IGunOperator> OPERATORS = new WeakHashMap<>();
	private final ShooterDataHolder data = new ShooterDataHolder();
	private final ModernKineticGunScriptAPI api;
	private IGunOperator(LivingEntity shooter) { api = new ModernKineticGunScriptAPI(shooter, data); }
	/**
	 * Operators live in a weak map keyed by entity here, whereas in TACZ every living entity is
	 * its own operator through a mixin cast.
	 */
	public static IGunOperator fromLivingEntity(LivingEntity entity) { return OPERATORS.computeIfAbsent(entity, IGunOperator::new); }
	public ShooterDataHolder getDataHolder() { return data; }
	public AttachmentCacheProperty getCacheProperty() { return data.cacheProperty; }
	public void initialData() { data.initialData(); }
	public void draw(Supplier<ItemStack> gun) { api.draw(gun); }
	public void aim(boolean aim) { api.update(); data.isAiming = aim; }
	public long getSynShootCoolDown() { api.update(); return api.getShootCoolDown(); }
	public long getSynDrawCoolDown() { api.update(); return api.getDrawCoolDown(); }
	public boolean getSynIsBolting() { api.update(); return data.isBolting; }
	public void reload() { api.reload(); }
	public void bolt() { api.bolt(); }
	public ShootResult shoot(Supplier<Float> pitch, Supplier<Float> yaw, long timestamp) { return api.shoot(pitch, yaw, timestamp, Float.NaN); }
	public ShootResult shoot(Supplier<Float> pitch, Supplier<Float> yaw, long timestamp, float charge) { return api.shoot(pitch, yaw, timestamp, charge); }
}
