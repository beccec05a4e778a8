// Stand-in for Minecraft: a sound by id
package net.minecraft.sounds;
import net.minecraft.resources.ResourceLocation;
public final class SoundEvent {
	private final ResourceLocation location;
	private SoundEvent(ResourceLocation location) { this.location = location; }
	public static SoundEvent createVariableRangeEvent(ResourceLocation location) { return new SoundEvent(location); }
	public String toString() { return location.toString(); }
}
