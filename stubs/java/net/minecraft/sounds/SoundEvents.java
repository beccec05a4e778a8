// Stand-in for Minecraft: vanilla sounds
package net.minecraft.sounds;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
public final class SoundEvents {
	public static final SoundEvent EXPERIENCE_ORB_PICKUP = sound("entity.experience_orb.pickup");
	public static final SoundEvent ITEM_FRAME_ADD_ITEM = sound("entity.item_frame.add_item");
	public static final SoundEvent ITEM_FRAME_REMOVE_ITEM = sound("entity.item_frame.remove_item");
	/**
	 * A direct holder tied to no registry, unlike Minecraft's registered reference holder.
	 */
	public static final Holder<SoundEvent> UI_BUTTON_CLICK = Holder.direct(sound("ui.button.click"));
	private static SoundEvent sound(String id) { return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(id)); }
}
