// Stand-in for TACZ: damage falloff steps by distance
package com.tacz.guns.resource.pojo.data.gun;
import java.util.List;
public class ExtraDamage {
	private List<DistanceDamagePair> damageAdjust;
	public List<DistanceDamagePair> getDamageAdjust() { return damageAdjust; }
	public static class DistanceDamagePair {
		private float distance, damage;
		public float getDistance() { return distance; }
		public float getDamage() { return damage; }
	}
}
