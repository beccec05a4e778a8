// Stand-in for Ponder: the registered ponder plugins
package net.createmod.ponder.foundation;
import java.util.ArrayList;
import java.util.List;
import net.createmod.ponder.api.registration.PonderPlugin;
public final class PonderIndex {
	public static final List<PonderPlugin> PLUGINS = new ArrayList<>();
	public static void addPlugin(PonderPlugin plugin) { PLUGINS.add(plugin); }
}
