// Stand-in for Minecraft: registry lookup handed to saving and loading
package net.minecraft.core;
public interface HolderLookup {
	interface Provider {}
}
