// Stand-in for TACZ: common gun settings
package com.tacz.guns.config.common;
import java.util.concurrent.atomic.AtomicInteger;
public final class GunConfig {
	/**
	 * Set in code here, not read from a config file as in TACZ.
	 */
	public static final AtomicInteger DEFAULT_GUN_OTHER_SOUND_DISTANCE = new AtomicInteger(64);
}
