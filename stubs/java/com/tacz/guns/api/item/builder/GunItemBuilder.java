// Stand-in for TACZ: builds a gun stack with id, fire mode, and rounds
package com.tacz.guns.api.item.builder;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.init.ModItems;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import org.jetbrains.annotations.Nullable;
public final class GunItemBuilder {
	private ResourceLocation id;
	private FireMode fireMode = FireMode.SEMI;
	private int ammoCount;
	private boolean ammoInBarrel;
	public static GunItemBuilder create() { return new GunItemBuilder(); }
	public GunItemBuilder setId(ResourceLocation id) { this.id = id; return this; }
	public GunItemBuilder setFireMode(FireMode fireMode) { this.fireMode = fireMode; return this; }
	public GunItemBuilder setAmmoCount(int ammoCount) { this.ammoCount = ammoCount; return this; }
	public GunItemBuilder setAmmoInBarrel(boolean ammoInBarrel) { this.ammoInBarrel = ammoInBarrel; return this; }
	public ItemStack forceBuild(@Nullable Item item) {
		ItemStack stack = new ItemStack(item == null ? ModItems.MODERN_KINETIC_GUN.get() : item);
		ModItems.edit(stack, tag -> {
			tag.putString("GunId", id.toString());
			tag.putString("GunFireMode", fireMode.name());
		});
		IGun gun = (IGun) stack.getItem();
		gun.setCurrentAmmoCount(stack, ammoCount);
		gun.setBulletInBarrel(stack, ammoInBarrel);
		return stack;
	}
}
