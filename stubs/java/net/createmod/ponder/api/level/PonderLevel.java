// Stand-in for Ponder: the level a ponder scene is shown in
package net.createmod.ponder.api.level;
import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.world.level.Level;
public class PonderLevel extends Level {
	public final PonderScene scene;
	public PonderLevel(PonderScene scene) { super(true); this.scene = scene; scene.world = this; }
}
