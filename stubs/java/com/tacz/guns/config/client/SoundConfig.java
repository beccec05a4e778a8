// Stand-in for TACZ: client sound settings
package com.tacz.guns.config.client;
import java.util.concurrent.atomic.AtomicInteger;
public final class SoundConfig {
	/**
	 * Set in code here, not read from a config file as in TACZ.
	 */
	public static final AtomicInteger HIGH_FREQUENCY_SOUND_CONCURRENCY_LIMIT = new AtomicInteger(6);
}
