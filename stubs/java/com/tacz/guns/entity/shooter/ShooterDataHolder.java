// Stand-in for TACZ: a shooter's gun state (held gun, timestamps, aim, reload, bolt, burst)
package com.tacz.guns.entity.shooter;
import com.tacz.guns.api.entity.ReloadState;
import com.tacz.guns.resource.modifier.AttachmentCacheProperty;
import com.tacz.guns.util.time.GunTime;
import java.util.function.Supplier;
import net.minecraft.world.item.ItemStack;
public class ShooterDataHolder {
	public Supplier<ItemStack> currentGunItem;
	public long baseTimestamp, drawTimestamp, shootTimestamp, reloadTimestamp, boltTimestamp, updateTimestamp, burstTimestamp;
	public boolean isAiming, isBolting;
	public float aimingProgress;
	public ReloadState.StateType reloadStateType;
	public AttachmentCacheProperty cacheProperty;
	public int burstLeft;
	public Runnable burstRound;
	public ShooterDataHolder() { initialData(); }
	public void initialData() {
		currentGunItem = null;
		baseTimestamp = updateTimestamp = GunTime.nowMillis();
		shootTimestamp = Long.MIN_VALUE / 2;
		isAiming = isBolting = false;
		aimingProgress = 0;
		reloadStateType = ReloadState.StateType.NOT_RELOADING;
		cacheProperty = null;
		burstLeft = 0;
		burstRound = null;
	}
}
