/*
 * Sends a placed sentry arm's pose, keyed by world block position, from server to client. On
 * receipt, the pose is passed to SentryArmBlockEntity.receiveAim only when the level is client
 * side, the chunk is loaded and the block entity at the position is a sentry arm. POSE_CODEC is
 * package-private so the contraption Aim payload can share the same wire format.
 */
package pelvavan.upo.sentrymechanicalarm.network;

import pelvavan.upo.sentrymechanicalarm.content.SentryArmBlockEntity;
import pelvavan.upo.sentrymechanicalarm.sentry.SentryAim;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public record SentryAimPayload(BlockPos pos, SentryAim.Pose pose) implements CustomPacketPayload {
	public static final Type<SentryAimPayload> TYPE =
		new Type<>(ResourceLocation.fromNamespaceAndPath("sentrymechanicalarm", "sentry_aim"));
	/**
	 * Writes four floats, 16 bytes in total, in the order yaw, lowerArm, upperArm, pitch. The
	 * decoded values are passed positionally to the Pose constructor, so this order must match its
	 * parameters.
	 */
	static final StreamCodec<ByteBuf, SentryAim.Pose> POSE_CODEC = StreamCodec.composite(
		ByteBufCodecs.FLOAT, SentryAim.Pose::yaw,
		ByteBufCodecs.FLOAT, SentryAim.Pose::lowerArm,
		ByteBufCodecs.FLOAT, SentryAim.Pose::upperArm,
		ByteBufCodecs.FLOAT, SentryAim.Pose::pitch,
		SentryAim.Pose::new
	);
	public static final StreamCodec<ByteBuf, SentryAimPayload> CODEC = StreamCodec.composite(
		BlockPos.STREAM_CODEC, SentryAimPayload::pos,
		POSE_CODEC, SentryAimPayload::pose,
		SentryAimPayload::new
	);

	public static void register(RegisterPayloadHandlersEvent event) {
		PayloadRegistrar registrar = event.registrar("2");
		registrar.playToClient(TYPE, CODEC, (payload, context) -> {
			Level level = context.player().level();
			// The chunk check comes before getBlockEntity, so an aim update for a position outside
			// the loaded area is dropped. Any other block entity type is ignored.
			if (level.isClientSide && level.hasChunkAt(payload.pos)
				&& level.getBlockEntity(payload.pos) instanceof SentryArmBlockEntity sentry)
				sentry.receiveAim(payload.pose);
		});
	}

	@Override
	public Type<SentryAimPayload> type() {
		return TYPE;
	}
}
