// Stand-in for NeoForge: records each payload type with its codec, direction and handler
package net.neoforged.neoforge.network.registration;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
public class PayloadRegistrar {
	public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
			IPayloadHandler<T> handler, boolean toClient, String version) {}
	private final String version;
	private final Map<CustomPacketPayload.Type<?>, Registration<?>> registrations;
	public PayloadRegistrar(String version, Map<CustomPacketPayload.Type<?>, Registration<?>> registrations) { this.version = version; this.registrations = registrations; }
	public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		return add(new Registration<>(type, codec, handler, true, version));
	}
	public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		return add(new Registration<>(type, codec, handler, false, version));
	}
	private PayloadRegistrar add(Registration<?> registration) {
		if (registrations.putIfAbsent(registration.type(), registration) != null) throw new IllegalStateException("Payload registered twice: " + registration.type());
		return this;
	}
}
