// Stand-in for TACZ: a gun item, its state kept on the stack
package com.tacz.guns.api.item;
import static com.tacz.guns.init.ModItems.*;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.api.item.gun.FireMode;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
public interface IGun {
	static boolean mainHandHoldGun(LivingEntity entity) { return entity.getMainHandItem().getItem() instanceof IGun; }
	default ResourceLocation getGunId(ItemStack gun) { return id(gun, "GunId"); }
	default ResourceLocation getGunDisplayId(ItemStack gun) { return getGunId(gun); }
	default ResourceLocation getAttachmentId(ItemStack gun, AttachmentType type) { return id(gun, "Attachment" + type); }
	default FireMode getFireMode(ItemStack gun) { String mode = data(gun).getString("GunFireMode"); return mode.isEmpty() ? FireMode.UNKNOWN : FireMode.valueOf(mode); }
	default boolean isOverheatLocked(ItemStack gun) { return data(gun).getBoolean("OverheatLocked"); }
	default int getCurrentAmmoCount(ItemStack gun) { return data(gun).getInt("GunCurrentAmmoCount"); }
	default void setCurrentAmmoCount(ItemStack gun, int count) { edit(gun, tag -> tag.putInt("GunCurrentAmmoCount", count)); }
	default boolean hasBulletInBarrel(ItemStack gun) { return data(gun).getBoolean("HasBulletInBarrel"); }
	default void setBulletInBarrel(ItemStack gun, boolean bullet) { edit(gun, tag -> tag.putBoolean("HasBulletInBarrel", bullet)); }
}
