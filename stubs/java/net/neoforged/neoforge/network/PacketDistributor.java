// Stand-in for NeoForge: hands each sent payload and its target to a sink the host sets
package net.neoforged.neoforge.network;
import java.util.function.BiConsumer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;
public final class PacketDistributor {
	public sealed interface Target {}
	public record ToServer() implements Target {}
	public record ToPlayer(ServerPlayer player) implements Target {}
	public record TrackingChunk(ServerLevel level, ChunkPos chunk) implements Target {}
	public record TrackingEntity(Entity entity) implements Target {}
	public record Near(ServerLevel level, @Nullable ServerPlayer excluded, Vec3 pos, double radius) implements Target {}
	/**
	 * Until the host replaces it, this sink drops every payload, whereas NeoForge sends payloads
	 * over the network and its send methods also accept extra payloads.
	 */
	public static BiConsumer<Target, CustomPacketPayload> sink = (target, payload) -> {};
	public static void sendToServer(CustomPacketPayload payload) { sink.accept(new ToServer(), payload); }
	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) { sink.accept(new ToPlayer(player), payload); }
	public static void sendToPlayersTrackingChunk(ServerLevel level, ChunkPos chunk, CustomPacketPayload payload) { sink.accept(new TrackingChunk(level, chunk), payload); }
	public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload) { sink.accept(new TrackingEntity(entity), payload); }
	public static void sendToPlayersNear(ServerLevel level, @Nullable ServerPlayer excluded, double x, double y, double z, double radius, CustomPacketPayload payload) {
		sink.accept(new Near(level, excluded, new Vec3(x, y, z), radius), payload);
	}
}
