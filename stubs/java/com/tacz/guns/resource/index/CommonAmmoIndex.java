// Stand-in for TACZ: a registered ammo caliber and its stack size
package com.tacz.guns.resource.index;
public record CommonAmmoIndex(int getStackSize) {}
