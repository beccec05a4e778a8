// Stand-in for TACZ: an ammo box item, caliber, count, level and creative flags kept on the stack
package com.tacz.guns.api.item;
import static com.tacz.guns.init.ModItems.*;
import com.tacz.guns.api.TimelessAPI;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
public interface IAmmoBox {
	default ResourceLocation getAmmoId(ItemStack box) { return id(box, "AmmoId"); }
	default void setAmmoId(ItemStack box, ResourceLocation id) { edit(box, tag -> tag.putString("AmmoId", id.toString())); }
	default int getAmmoCount(ItemStack box) { return data(box).getInt("AmmoCount"); }
	default void setAmmoCount(ItemStack box, int count) { edit(box, tag -> tag.putInt("AmmoCount", count)); }
	default int getAmmoLevel(ItemStack box) { return data(box).getInt("AmmoLevel"); }
	default boolean isCreative(ItemStack box) { return data(box).getBoolean("Creative"); }
	default boolean isAllTypeCreative(ItemStack box) { return data(box).getBoolean("AllTypeCreative"); }
	default boolean isAmmoBoxOfGun(ItemStack gun, ItemStack box) {
		if (isAllTypeCreative(box)) return true;
		ResourceLocation ammo = getAmmoId(box);
		return gun.getItem() instanceof IGun item && TimelessAPI.getCommonGunIndex(item.getGunId(gun)).map(index -> index.getGunData().getAmmoId().equals(ammo)).orElse(false);
	}
}
