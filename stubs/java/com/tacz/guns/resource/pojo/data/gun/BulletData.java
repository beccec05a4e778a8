// Stand-in for TACZ: a gun's bullet: damage, speed in blocks per second, life, drop and falloff
package com.tacz.guns.resource.pojo.data.gun;
public class BulletData {
	private float damage = 5, speed = 100, lifeSecond = 1, gravity, friction;
	private int bulletAmount = 1;
	private ExtraDamage extraDamage;
	public float getSpeed() { return speed; }
	public float getLifeSecond() { return lifeSecond; }
	public float getGravity() { return gravity; }
	public float getFriction() { return friction; }
	public int getBulletAmount() { return bulletAmount; }
	public ExtraDamage getExtraDamage() { return extraDamage; }
	public float damageAt(double distance) {
		float result = damage;
		if (extraDamage != null && extraDamage.getDamageAdjust() != null)
			for (ExtraDamage.DistanceDamagePair step : extraDamage.getDamageAdjust()) { if (distance <= step.getDistance()) break; result = step.getDamage(); }
		return result;
	}
}
