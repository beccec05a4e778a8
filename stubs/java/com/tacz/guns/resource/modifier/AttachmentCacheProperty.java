// Stand-in for TACZ: a shooter's gun properties, recomputed from the gun data on refresh
package com.tacz.guns.resource.modifier;
import com.tacz.guns.api.GunProperties;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.resource.pojo.data.gun.InaccuracyType;
import java.util.*;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
public class AttachmentCacheProperty {
	private final Map<String, Object> cache = new HashMap<>();
	@SuppressWarnings("unchecked")
	public <T> T getCache(String key) { return (T) cache.get(key); }
	public void setCache(String key, Object value) { cache.put(key, value); }
	/**
	 * Caches only the INACCURACY entry, copied straight from the gun data; TACZ also applies the
	 * attachments' modifiers when it recomputes these properties.
	 */
	public static void refresh(LivingEntity shooter, ItemStack gun) {
		AttachmentCacheProperty property = new AttachmentCacheProperty();
		Map<InaccuracyType, Float> inaccuracy = new EnumMap<>(InaccuracyType.class);
		if (gun.getItem() instanceof IGun item) TimelessAPI.getCommonGunIndex(item.getGunId(gun)).ifPresent(index -> inaccuracy.putAll(index.getGunData().getInaccuracy()));
		property.setCache(GunProperties.INACCURACY, inaccuracy);
		IGunOperator.fromLivingEntity(shooter).getDataHolder().cacheProperty = property;
	}
}
