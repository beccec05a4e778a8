// Stand-in for TACZ: posted after a gun fired a round
package com.tacz.guns.api.event.common;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.LogicalSide;
public class GunFirePostEvent extends Event {
	private final LivingEntity shooter;
	private final ItemStack gun;
	private final LogicalSide side;
	public GunFirePostEvent(LivingEntity shooter, ItemStack gun, LogicalSide side) { this.shooter = shooter; this.gun = gun; this.side = side; }
	public LivingEntity getShooter() { return shooter; }
	public ItemStack getGunItemStack() { return gun; }
	public LogicalSide getLogicalSide() { return side; }
}
