// Stand-in for Minecraft: frame partial tick source
package net.minecraft.client;
@FunctionalInterface
public interface DeltaTracker {
	float getGameTimeDeltaPartialTick(boolean runsNormally);
}
