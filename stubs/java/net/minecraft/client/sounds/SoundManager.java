// Stand-in for Minecraft: sound manager recording what plays; sounds stay active until stopped
package net.minecraft.client.sounds;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
public class SoundManager {
	public final Map<ResourceLocation, SoundEvent> events = new HashMap<>();
	public final List<SoundInstance> played = new ArrayList<>();
	private final List<SoundInstance> active = new ArrayList<>();
	public SoundEvent getSoundEvent(ResourceLocation id) { return events.get(id); }
	public void play(SoundInstance sound) { played.add(sound); active.add(sound); }
	public void stop(SoundInstance sound) { active.remove(sound); }
	/**
	 * A sound stays active here until stop is called, unlike Minecraft, where it also stops being
	 * active once it finishes playing.
	 */
	public boolean isActive(SoundInstance sound) { return active.contains(sound); }
}
