// Stand-in for Create: per-item tooltip additions
package com.simibubi.create.foundation.item;
import com.simibubi.create.api.registry.SimpleRegistry;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
public interface TooltipModifier {
	SimpleRegistry<Item, TooltipModifier> REGISTRY = new SimpleRegistry<>();
	void modify(ItemStack stack, List<Component> tooltip);
}
