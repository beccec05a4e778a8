// Stand-in for TACZ: charge settings of a fire mode
package com.tacz.guns.resource.pojo.data.gun;
public class ChargeData {
	private boolean chargeDuringCooldown;
	private float fireThreshold = 1, maxCharge = 1, increasePerTick = 0.05F, decreasePerTick = 0.1F, decreaseOnFire = 1;
	private ChargeType chargeType = ChargeType.NORMAL;
	public boolean isChargeDuringCooldown() { return chargeDuringCooldown; }
	public float getFireThreshold() { return fireThreshold; }
	public float getMaxCharge() { return maxCharge; }
	public float getIncreasePerTick() { return increasePerTick; }
	public float getDecreasePerTick() { return decreasePerTick; }
	public float getDecreaseOnFire() { return decreaseOnFire; }
	public ChargeType getChargeType() { return chargeType; }
}
