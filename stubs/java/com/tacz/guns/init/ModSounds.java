// Stand-in for TACZ: the shared sound event gun-pack sounds play through
package com.tacz.guns.init;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
public final class ModSounds {
	private static final SoundEvent GUN_SOUND = SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("tacz", "gun"));
	public static final Supplier<SoundEvent> GUN = () -> GUN_SOUND;
}
