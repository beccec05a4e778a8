// Stand-in for Sable: server sub-level with the players tracking it
package dev.ryanhcode.sable.sublevel;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
public class ServerSubLevel extends SubLevel {
	private final Set<UUID> tracking = new HashSet<>();
	public ServerSubLevel(ServerLevel level) { super(level); }
	public Set<UUID> getTrackingPlayers() { return tracking; }
}
