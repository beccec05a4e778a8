// Stand-in for NeoForge: mod-bus event handing out payload registrars; the host reads the registrations
package net.neoforged.neoforge.network.event;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
public class RegisterPayloadHandlersEvent extends Event {
	public final Map<CustomPacketPayload.Type<?>, PayloadRegistrar.Registration<?>> registrations = new LinkedHashMap<>();
	public PayloadRegistrar registrar(String version) { return new PayloadRegistrar(version, registrations); }
}
