// Stand-in for TACZ: rounds per burst and their rate
package com.tacz.guns.resource.pojo.data.gun;
public class BurstData {
	private int count = 3;
	int bpm = 900;
	public int getCount() { return count; }
}
