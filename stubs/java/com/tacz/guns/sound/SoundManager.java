// Stand-in for TACZ: names of the gun sounds in a display
package com.tacz.guns.sound;
public final class SoundManager {
	public static final String SHOOT_SOUND = "shoot", SHOOT_3P_SOUND = "shoot_3p", SILENCE_SOUND = "silence", SILENCE_3P_SOUND = "silence_3p", BOLT_SOUND = "bolt";
}
