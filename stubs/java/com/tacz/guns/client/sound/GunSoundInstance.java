// Stand-in for TACZ: a gun sound played at an entity
package com.tacz.guns.client.sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.*;
import net.minecraft.world.entity.Entity;
public record GunSoundInstance(SoundEvent event, SoundSource source, float volume, float pitch, Entity entity, int distance, ResourceLocation sound, boolean stereo, boolean loop, boolean packSound) implements SoundInstance {}
