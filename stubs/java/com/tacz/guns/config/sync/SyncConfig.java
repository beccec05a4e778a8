// Stand-in for TACZ: settings synced from the server
package com.tacz.guns.config.sync;
import java.util.concurrent.atomic.AtomicInteger;
public final class SyncConfig {
	/**
	 * Set in code here, not read from a config file as in TACZ.
	 */
	public static final AtomicInteger AMMO_BOX_STACK_SIZE = new AtomicInteger(3);
}
