// Stand-in for TACZ: feed and cooldown times of a reload, in seconds
package com.tacz.guns.resource.pojo.data.gun;
public class GunReloadData {
	private Time feed = new Time(), cooldown = new Time();
	public Time getFeed() { return feed; }
	public Time getCooldown() { return cooldown; }
	public static class Time {
		private float emptyTime = 2, tacticalTime = 1.5F;
		public float getEmptyTime() { return emptyTime; }
		public float getTacticalTime() { return tacticalTime; }
	}
}
