// Stand-in for TACZ: a gun-pack gun definition, read from JSON with CommonAssetsManager.GSON
package com.tacz.guns.resource.pojo.data.gun;
import com.tacz.guns.api.DefaultAssets;
import com.tacz.guns.api.item.gun.FireMode;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
public class GunData {
	private ResourceLocation ammo = DefaultAssets.EMPTY_AMMO_ID, script;
	private int ammoAmount = 30, rpm = 600;
	private Bolt bolt = Bolt.CLOSED_BOLT;
	private float drawTime = 0.5F, aimTime = 0.2F, boltActionTime = 0.5F;
	private BulletData bullet = new BulletData();
	private GunReloadData reload = new GunReloadData();
	private BurstData burstData;
	private Map<FireMode, ChargeData> charge = Map.of();
	private Map<InaccuracyType, Float> inaccuracy = Map.of();
	private Map<String, Object> scriptParam;
	private FireSound fireSound;
	public ResourceLocation getAmmoId() { return ammo; }
	public ResourceLocation getScript() { return script; }
	public Map<String, Object> getScriptParam() { return scriptParam; }
	public int getAmmoAmount() { return ammoAmount; }
	public int getRoundsPerMinute() { return rpm; }
	public Bolt getBolt() { return bolt; }
	public float getDrawTime() { return drawTime; }
	public float getAimTime() { return aimTime; }
	public float getBoltActionTime() { return boltActionTime; }
	public BulletData getBulletData() { return bullet; }
	public GunReloadData getReloadData() { return reload; }
	public BurstData getBurstData() { return burstData; }
	public long getBurstShootInterval() { return burstData == null ? 0 : 60000L / Math.max(1, burstData.bpm); }
	public ChargeData getChargeData(FireMode mode) { return charge.get(mode); }
	public Map<InaccuracyType, Float> getInaccuracy() { return inaccuracy; }
	public FireSound getFireSound() { return fireSound; }
	public static class FireSound {
		private float fireMultiplier = 1;
		public float getFireMultiplier() { return fireMultiplier; }
	}
}
