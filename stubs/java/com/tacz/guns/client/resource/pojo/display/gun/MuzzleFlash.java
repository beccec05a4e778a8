// Stand-in for TACZ: a gun's muzzle flash display
package com.tacz.guns.client.resource.pojo.display.gun;
import net.minecraft.resources.ResourceLocation;
public record MuzzleFlash(ResourceLocation getTexture, ResourceLocation getThirdPersonFlashId, double getScale, boolean isRenew) {}
