// Stand-in for TACZ: a display sound with its volume, pitch and random pitch spread
package com.tacz.guns.client.resource.pojo.display;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
public record SoundData(ResourceLocation getSound, float volume, float pitch, float pitchSpread) {
	public float resolveVolume(RandomSource random, float base) { return base * volume; }
	public float resolvePitch(RandomSource random, float base) { return base * (pitch + (random.nextFloat() * 2 - 1) * pitchSpread); }
}
