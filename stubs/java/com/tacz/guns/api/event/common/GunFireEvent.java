// Stand-in for TACZ: posted before a gun fires; cancelling stops the shot
package com.tacz.guns.api.event.common;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.*;
import net.neoforged.fml.LogicalSide;
public class GunFireEvent extends Event implements ICancellableEvent {
	private final LivingEntity shooter;
	private final ItemStack gun;
	private final LogicalSide side;
	public GunFireEvent(LivingEntity shooter, ItemStack gun, LogicalSide side) { this.shooter = shooter; this.gun = gun; this.side = side; }
	public LivingEntity getShooter() { return shooter; }
	public ItemStack getGunItemStack() { return gun; }
	public LogicalSide getLogicalSide() { return side; }
}
