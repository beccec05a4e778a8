// Stand-in for Catnip: render time and partial ticks (the host sets partialTicks each frame)
package net.createmod.catnip.animation;
import net.createmod.ponder.api.level.PonderLevel;
import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;
public final class AnimationTickHolder {
	public static float partialTicks;
	public static float getPartialTicks() { return partialTicks; }
	public static float getRenderTime() {
		Minecraft mc = Minecraft.getInstance();
		return getRenderTime(mc == null ? null : mc.level);
	}
	/**
	 * Counts the level's game time, while Catnip counts its own client tick counter.
	 */
	public static float getRenderTime(Level level) {
		long ticks = level instanceof PonderLevel ponder ? ponder.scene.getCurrentTime() : level == null ? 0 : level.getGameTime();
		return ticks + partialTicks;
	}
}
