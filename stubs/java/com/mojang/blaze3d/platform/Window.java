// Stand-in for Minecraft: game window, its GUI-scaled size
package com.mojang.blaze3d.platform;
public class Window {
	/**
	 * Fixed at 427 by 240 unless a test assigns it, unlike Minecraft, which derives it from the
	 * framebuffer and GUI scale.
	 */
	public int guiScaledWidth = 427, guiScaledHeight = 240;
	public int getGuiScaledWidth() { return guiScaledWidth; }
	public int getGuiScaledHeight() { return guiScaledHeight; }
}
