// Stand-in for TACZ: ids of the default assets
package com.tacz.guns.api;
import net.minecraft.resources.ResourceLocation;
public final class DefaultAssets {
	public static final ResourceLocation EMPTY_AMMO_ID = ResourceLocation.fromNamespaceAndPath("tacz", "empty");
}
