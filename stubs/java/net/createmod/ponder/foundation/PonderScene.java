// Stand-in for Ponder: a scene with its world and current time (scenes are not run here)
package net.createmod.ponder.foundation;
import net.createmod.ponder.api.level.PonderLevel;
public class PonderScene {
	public PonderLevel world;
	public int currentTime;
	public int getCurrentTime() { return currentTime; }
}
