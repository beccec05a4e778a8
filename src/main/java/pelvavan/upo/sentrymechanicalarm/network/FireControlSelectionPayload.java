/*
 * Sends the client an optional block position, which the handler passes, together with the
 * receiving player, to FireControlLinking.receiveSelection. The position may be absent.
 */
package pelvavan.upo.sentrymechanicalarm.network;

import pelvavan.upo.sentrymechanicalarm.firecontrol.FireControlLinking;

import io.netty.buffer.ByteBuf;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public record FireControlSelectionPayload(Optional<BlockPos> pos) implements CustomPacketPayload {
	public static final Type<FireControlSelectionPayload> TYPE =
		new Type<>(ResourceLocation.fromNamespaceAndPath("sentrymechanicalarm", "fire_control_selection"));
	/**
	 * ByteBufCodecs.optional writes a presence flag before the position, so an absent position
	 * decodes to Optional.empty() rather than null.
	 */
	public static final StreamCodec<ByteBuf, FireControlSelectionPayload> CODEC =
		ByteBufCodecs.optional(BlockPos.STREAM_CODEC).map(FireControlSelectionPayload::new, FireControlSelectionPayload::pos);

	public static void register(RegisterPayloadHandlersEvent event) {
		PayloadRegistrar registrar = event.registrar("2");
		// Unlike the other client-bound handlers, this one does no level or chunk checks before
		// passing the player on.
		registrar.playToClient(TYPE, CODEC,
			(payload, context) -> FireControlLinking.receiveSelection(context.player(), payload.pos));
	}

	@Override
	public Type<FireControlSelectionPayload> type() {
		return TYPE;
	}
}
