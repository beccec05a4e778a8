/*
 * Defines two client-bound messages for placed sentry arms. The shot payload holds the arm's block
 * position, muzzle point, yaw, pitch and gun stack, and Bolt holds a position, a distance and a
 * gun stack. Neither is applied directly: the handlers wrap them in ClientShot and ClientBolt
 * events on the NeoForge bus for client subscribers. A shot is posted only on the client side,
 * with the chunk loaded and a sentry arm block entity at the position. A Bolt is posted without
 * checks. MUZZLE_CODEC is shared with Bolt and the contraption Shot payload.
 */
package pelvavan.upo.sentrymechanicalarm.network;

import pelvavan.upo.sentrymechanicalarm.content.SentryArmBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public record SentryShotPayload(BlockPos pos, Vec3 muzzle, float yaw, float pitch, ItemStack gun)
	implements CustomPacketPayload {
	public static final Type<SentryShotPayload> TYPE =
		new Type<>(ResourceLocation.fromNamespaceAndPath("sentrymechanicalarm", "sentry_shot"));
	/**
	 * Writes full doubles (24 bytes) and reads them back in the same x, y, z order. writeDouble
	 * returns the buffer, which is what lets the writes chain.
	 */
	static final StreamCodec<RegistryFriendlyByteBuf, Vec3> MUZZLE_CODEC = StreamCodec.of(
		(buf, vec) -> buf.writeDouble(vec.x).writeDouble(vec.y).writeDouble(vec.z),
		buf -> new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()));
	/**
	 * The wire order is block pos, muzzle, yaw, pitch, gun. The ItemStack codec is the reason the
	 * buffer must be registry-friendly.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, SentryShotPayload> CODEC = StreamCodec.composite(
		BlockPos.STREAM_CODEC, SentryShotPayload::pos, MUZZLE_CODEC, SentryShotPayload::muzzle,
		ByteBufCodecs.FLOAT, SentryShotPayload::yaw, ByteBufCodecs.FLOAT, SentryShotPayload::pitch,
		ItemStack.OPTIONAL_STREAM_CODEC, SentryShotPayload::gun,
		SentryShotPayload::new
	);

	public static void register(RegisterPayloadHandlersEvent event) {
		PayloadRegistrar registrar = event.registrar("2");
		// Bolt carries no block position, so nothing is checked before the event is posted.
		registrar.playToClient(Bolt.TYPE, Bolt.CODEC,
			(payload, context) -> NeoForge.EVENT_BUS.post(new ClientBolt(payload)));
		registrar.playToClient(TYPE, CODEC, (payload, context) -> {
			Level level = context.player().level();
			// The block entity is only type-checked; the event carries just the payload.
			if (level.isClientSide && level.hasChunkAt(payload.pos) && level.getBlockEntity(payload.pos) instanceof SentryArmBlockEntity)
				NeoForge.EVENT_BUS.post(new ClientShot(payload));
		});
	}

	@Override
	public Type<SentryShotPayload> type() {
		return TYPE;
	}

	public record Bolt(Vec3 position, int distance, ItemStack gun) implements CustomPacketPayload {
		private static final Type<Bolt> TYPE =
			new Type<>(ResourceLocation.fromNamespaceAndPath("sentrymechanicalarm", "sentry_bolt"));
		/**
		 * Bolt reuses MUZZLE_CODEC for its position and writes distance as a VAR_INT.
		 */
		private static final StreamCodec<RegistryFriendlyByteBuf, Bolt> CODEC = StreamCodec.composite(
			MUZZLE_CODEC, Bolt::position, ByteBufCodecs.VAR_INT, Bolt::distance,
			ItemStack.OPTIONAL_STREAM_CODEC, Bolt::gun, Bolt::new);

		@Override
		public Type<Bolt> type() {
			return TYPE;
		}
	}

	/**
	 * The constructor is private, so this event is only posted by the Bolt handler in register.
	 */
	public static final class ClientBolt extends Event {
		private final Bolt bolt;

		private ClientBolt(Bolt bolt) {
			this.bolt = bolt;
		}

		public Bolt bolt() {
			return bolt;
		}
	}

	/**
	 * This is distinct from ContraptionSentryPayloads.ClientShot. Subscribers must pick the right
	 * one, since this one carries no MovementContext.
	 */
	public static final class ClientShot extends Event {
		private final SentryShotPayload shot;

		private ClientShot(SentryShotPayload shot) {
			this.shot = shot;
		}

		public SentryShotPayload shot() {
			return shot;
		}
	}
}
