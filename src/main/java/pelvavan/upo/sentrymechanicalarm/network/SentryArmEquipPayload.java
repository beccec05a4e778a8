/*
 * Lets a client ask the server to install a gun into the sentry arm at a given position. The
 * server validates the player and position first, then calls SentryArmBlock.tryInstallGun.
 */
package pelvavan.upo.sentrymechanicalarm.network;

import pelvavan.upo.sentrymechanicalarm.content.SentryArmBlock;
import pelvavan.upo.sentrymechanicalarm.content.SentryArmBlockEntity;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public record SentryArmEquipPayload(BlockPos pos) implements CustomPacketPayload {
	public static final Type<SentryArmEquipPayload> TYPE =
		new Type<>(ResourceLocation.fromNamespaceAndPath("sentrymechanicalarm", "equip_sentry"));
	public static final StreamCodec<ByteBuf, SentryArmEquipPayload> CODEC =
		BlockPos.STREAM_CODEC.map(SentryArmEquipPayload::new, SentryArmEquipPayload::pos);

	public static void register(RegisterPayloadHandlersEvent event) {
		PayloadRegistrar registrar = event.registrar("2");
		registrar.playToServer(TYPE, CODEC, (payload, context) -> {
			if (context.player() instanceof ServerPlayer player) payload.equip(player);
		});
	}

	/**
	 * The method runs on the decoded record, so pos is the position the client sent.
	 */
	private void equip(ServerPlayer player) {
		ServerLevel level = player.serverLevel();
		// Every guard returns silently. The checks are, in order: the player is not a spectator;
		// the player is within normal block interaction range (0.0 adds no extra reach); the chunk
		// is loaded; and the level's own interaction rules permit this player at pos.
		if (player.isSpectator() || !player.canInteractWithBlock(pos, 0.0D) || !level.hasChunkAt(pos)
			|| !level.mayInteract(player, pos))
			return;
		// A position without a sentry arm block entity does nothing.
		if (level.getBlockEntity(pos) instanceof SentryArmBlockEntity sentry) SentryArmBlock.tryInstallGun(sentry, player);
	}

	@Override
	public Type<SentryArmEquipPayload> type() {
		return TYPE;
	}
}
