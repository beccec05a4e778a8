// Stand-in for Create: an item stack travelling on a belt
package com.simibubi.create.content.kinetics.belt.transport;
import net.minecraft.world.item.ItemStack;
public class TransportedItemStack {
	public ItemStack stack;
	public float beltPosition = .5f;
	public int processingTime;
	public TransportedItemStack(ItemStack stack) { this.stack = stack; }
	public TransportedItemStack copy() {
		TransportedItemStack c = new TransportedItemStack(stack.copy());
		c.beltPosition = beltPosition; c.processingTime = processingTime;
		return c;
	}
	public void clearFanProcessingData() { processingTime = 0; }
}
