// Stand-in for NeoForge: game-bus event collecting server data reload listeners
package net.neoforged.neoforge.event;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.neoforged.bus.api.Event;
public class AddReloadListenerEvent extends Event {
	private final ReloadableServerResources serverResources;
	private final List<PreparableReloadListener> listeners = new ArrayList<>();
	public AddReloadListenerEvent(ReloadableServerResources serverResources) { this.serverResources = serverResources; }
	public ReloadableServerResources getServerResources() { return serverResources; }
	public void addListener(PreparableReloadListener listener) { listeners.add(listener); }
	public List<PreparableReloadListener> getListeners() { return List.copyOf(listeners); }
}
