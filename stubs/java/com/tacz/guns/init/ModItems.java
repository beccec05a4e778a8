// Stand-in for TACZ: the gun, ammo and ammo box items, keeping their data in one stack component
package com.tacz.guns.init;
import com.mojang.serialization.Codec;
import com.tacz.guns.api.DefaultAssets;
import com.tacz.guns.api.item.*;
import java.util.function.*;
import net.minecraft.Util;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
public final class ModItems {
	private static final Codec<CompoundTag> TAG_CODEC = Codec.of(tag -> tag, tag -> ((CompoundTag) tag).copy());
	public static final DataComponentType<CompoundTag> DATA = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, ResourceLocation.fromNamespaceAndPath("tacz", "data"),
		DataComponentType.<CompoundTag>builder().persistent(TAG_CODEC).networkSynchronized(ByteBufCodecs.fromCodec(TAG_CODEC)).build());
	public static final Entry<GunItem> MODERN_KINETIC_GUN = register("modern_kinetic_gun", new GunItem());
	public static final Entry<AmmoItem> AMMO = register("ammo", new AmmoItem());
	public static final Entry<AmmoBoxItem> AMMO_BOX = register("ammo_box", new AmmoBoxItem());
	private static <T extends Item> Entry<T> register(String name, T item) { return new Entry<>(Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("tacz", name), item)); }
	public static CompoundTag data(ItemStack stack) { return stack.getOrDefault(DATA, new CompoundTag()); }
	public static void edit(ItemStack stack, Consumer<CompoundTag> edit) {
		if (stack.isEmpty()) return;
		CompoundTag tag = data(stack).copy();
		edit.accept(tag);
		stack.set(DATA, tag);
	}
	/**
	 * A missing key gives the empty ammo id for every caller, gun and attachment ids included,
	 * unlike TACZ, which returns its own empty gun or attachment id.
	 */
	public static ResourceLocation id(ItemStack stack, String key) { String id = data(stack).getString(key); return id.isEmpty() ? DefaultAssets.EMPTY_AMMO_ID : ResourceLocation.parse(id); }
	public record Entry<T extends Item>(T get) implements Supplier<T> { public ItemStack toStack() { return new ItemStack(get); } }
	public static class GunItem extends Item implements IGun {
		GunItem() { super(new Properties().stacksTo(1)); }
		public Component getName(ItemStack stack) { return Component.translatable(Util.makeDescriptionId("gun", getGunId(stack))); }
	}
	public static class AmmoItem extends Item implements IAmmo {
		AmmoItem() { super(new Properties()); }
		public Component getName(ItemStack stack) { return Component.translatable(Util.makeDescriptionId("ammo", getAmmoId(stack))); }
	}
	public static class AmmoBoxItem extends Item implements IAmmoBox {
		AmmoBoxItem() { super(new Properties().stacksTo(1)); }
	}
}
