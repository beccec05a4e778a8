// Stand-in for Minecraft: block to chunk-section coordinates
package net.minecraft.core;
public final class SectionPos {
	public static int blockToSectionCoord(int c) { return c >> 4; }
}
