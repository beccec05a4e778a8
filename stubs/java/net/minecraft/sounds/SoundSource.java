// Stand-in for Minecraft: sound categories
package net.minecraft.sounds;
public enum SoundSource { BLOCKS, HOSTILE, NEUTRAL, PLAYERS }
