// Stand-in for TACZ: the interact key; a press on a looked-at block calls interactBlock, whose body is empty here
package com.tacz.guns.client.input;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.*;
public final class InteractKey {
	public static void onInteractKeyPress(Minecraft minecraft, boolean boltKeyIsUseKey) {
		if (minecraft.player != null && minecraft.hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) interactBlock(hit, minecraft.player, minecraft, boltKeyIsUseKey);
	}
	private static void interactBlock(BlockHitResult hit, LocalPlayer player, Minecraft minecraft, boolean boltKeyIsUseKey) {
	}
}
