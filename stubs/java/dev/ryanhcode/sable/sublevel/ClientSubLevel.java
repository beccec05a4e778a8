// Stand-in for Sable: client sub-level; it renders at its current pose
package dev.ryanhcode.sable.sublevel;
import dev.ryanhcode.sable.companion.math.Pose3dc;
import net.minecraft.client.multiplayer.ClientLevel;
public class ClientSubLevel extends SubLevel {
	public ClientSubLevel(ClientLevel level) { super(level); }
	public Pose3dc renderPose(float partialTick) { return pose; }
}
