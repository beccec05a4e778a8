// Stand-in for TACZ: the gun clock in milliseconds; the host may drive it from game time
package com.tacz.guns.util.time;
import java.util.function.LongSupplier;
public final class GunTime {
	public static LongSupplier clock = System::currentTimeMillis;
	public static long nowMillis() { return clock.getAsLong(); }
}
