// Stand-in for Minecraft: a sound to be played by the sound manager
package net.minecraft.client.resources.sounds;
public interface SoundInstance {}
