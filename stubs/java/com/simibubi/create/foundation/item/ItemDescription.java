// Stand-in for Create: item description tooltip from the item's lang keys
package com.simibubi.create.foundation.item;
import java.util.List;
import net.createmod.catnip.lang.FontHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
public final class ItemDescription {
	public record Modifier(Item item, FontHelper.Palette palette) implements TooltipModifier {
		/**
		 * This always appends the summary line, whereas Create's modifier shows it only while
		 * Shift is held.
		 */
		public void modify(ItemStack stack, List<Component> tooltip) {
			tooltip.add(Component.translatable(item.getDescriptionId() + ".tooltip.summary").withStyle(palette.primary()));
		}
	}
}
