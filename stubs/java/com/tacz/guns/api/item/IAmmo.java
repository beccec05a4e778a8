// Stand-in for TACZ: an ammo item, its caliber kept on the stack
package com.tacz.guns.api.item;
import com.tacz.guns.init.ModItems;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
public interface IAmmo {
	default ResourceLocation getAmmoId(ItemStack ammo) { return ModItems.id(ammo, "AmmoId"); }
}
