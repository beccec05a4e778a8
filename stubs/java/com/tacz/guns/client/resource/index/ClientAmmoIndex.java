// Stand-in for TACZ: client data of an ammo caliber: its shell model and texture
package com.tacz.guns.client.resource.index;
import com.tacz.guns.client.model.BedrockAmmoModel;
import net.minecraft.resources.ResourceLocation;
public record ClientAmmoIndex(BedrockAmmoModel getShellModel, ResourceLocation getShellTextureLocation) {}
