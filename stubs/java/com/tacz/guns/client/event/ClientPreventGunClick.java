// Stand-in for TACZ: stops the use key's vanilla click while a gun is held
package com.tacz.guns.client.event;
import com.tacz.guns.api.item.IGun;
import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.event.InputEvent;
public final class ClientPreventGunClick {
	public static void onClickInput(InputEvent.InteractionKeyMappingTriggered event) {
		Minecraft minecraft = Minecraft.getInstance();
		if (event.isUseItem() && minecraft.player != null && IGun.mainHandHoldGun(minecraft.player)) event.setCanceled(true);
	}
}
