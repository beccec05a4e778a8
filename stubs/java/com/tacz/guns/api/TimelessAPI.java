// Stand-in for TACZ: the gun-pack indexes looked up by id; the example and the tests register the guns, ammo and client displays, no attachments
package com.tacz.guns.api;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.client.resource.GunDisplayInstance;
import com.tacz.guns.client.resource.index.ClientAmmoIndex;
import com.tacz.guns.resource.index.*;
import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
public final class TimelessAPI {
	private static final Map<ResourceLocation, CommonGunIndex> GUNS = new HashMap<>();
	private static final Map<ResourceLocation, CommonAmmoIndex> AMMO = new HashMap<>();
	private static final Map<ResourceLocation, CommonAttachmentIndex> ATTACHMENTS = new HashMap<>();
	private static final Map<ResourceLocation, GunDisplayInstance> GUN_DISPLAYS = new HashMap<>();
	private static final Map<ResourceLocation, ClientAmmoIndex> CLIENT_AMMO = new HashMap<>();
	/**
	 * Entries exist only once these calls register them, whereas TACZ fills its indexes from
	 * loaded gun packs and has no such methods.
	 */
	public static void registerGun(ResourceLocation id, CommonGunIndex index) { GUNS.put(id, index); }
	public static void registerAmmo(ResourceLocation id, CommonAmmoIndex index) { AMMO.put(id, index); }
	public static void registerGunDisplay(ResourceLocation id, GunDisplayInstance display) { GUN_DISPLAYS.put(id, display); }
	public static void registerClientAmmo(ResourceLocation id, ClientAmmoIndex index) { CLIENT_AMMO.put(id, index); }
	public static Optional<CommonGunIndex> getCommonGunIndex(ResourceLocation id) { return Optional.ofNullable(GUNS.get(id)); }
	public static Optional<CommonAmmoIndex> getCommonAmmoIndex(ResourceLocation id) { return Optional.ofNullable(AMMO.get(id)); }
	public static Optional<CommonAttachmentIndex> getCommonAttachmentIndex(ResourceLocation id) { return Optional.ofNullable(ATTACHMENTS.get(id)); }
	public static Set<Map.Entry<ResourceLocation, CommonAmmoIndex>> getAllCommonAmmoIndex() { return AMMO.entrySet(); }
	public static Optional<GunDisplayInstance> getGunDisplay(ItemStack stack) { return stack.getItem() instanceof IGun gun ? Optional.ofNullable(GUN_DISPLAYS.get(gun.getGunDisplayId(stack))) : Optional.empty(); }
	public static Optional<ClientAmmoIndex> getClientAmmoIndex(ResourceLocation id) { return Optional.ofNullable(CLIENT_AMMO.get(id)); }
}
