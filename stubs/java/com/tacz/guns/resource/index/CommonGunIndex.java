// Stand-in for TACZ: a registered gun: its type and data
package com.tacz.guns.resource.index;
import com.tacz.guns.resource.pojo.data.gun.GunData;
public record CommonGunIndex(String getType, GunData getGunData) {}
