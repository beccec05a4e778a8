/*
 * Defines two client-to-server requests used by fire control. Edit changes the fire-control menu
 * the player has open: it names the menu's container id and a session UUID, and optionally one
 * permit target to remove. Mark hands an integer target id to FireControlMarking.markWithSpyglass.
 * Both handlers act only when the sender is a ServerPlayer.
 */
package pelvavan.upo.sentrymechanicalarm.network;

import pelvavan.upo.sentrymechanicalarm.content.FireControlMenu;
import pelvavan.upo.sentrymechanicalarm.firecontrol.FireControlMarking;
import pelvavan.upo.sentrymechanicalarm.firecontrol.PermitTarget;

import io.netty.buffer.ByteBuf;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PermitPayloads {
	private PermitPayloads() {}

	public static void register(RegisterPayloadHandlersEvent event) {
		PayloadRegistrar registrar = event.registrar("2");
		registrar.playToServer(Edit.TYPE, Edit.CODEC, (payload, context) -> {
			// An Edit is applied only if the player's currently open menu is a FireControlMenu
			// with the same containerId. A packet for a menu that has been closed or replaced is
			// therefore dropped. The session and target are passed through for menu.edit to judge.
			if (context.player() instanceof ServerPlayer player
				&& player.containerMenu instanceof FireControlMenu menu && menu.containerId == payload.menuId)
				menu.edit(player, payload.session, payload.targetToRemove);
		});
		registrar.playToServer(Mark.TYPE, Mark.CODEC, (payload, context) -> {
			// No menu or distance check is done here, so markWithSpyglass receives the raw id.
			if (context.player() instanceof ServerPlayer player)
				FireControlMarking.markWithSpyglass(player, payload.targetId);
		});
	}

	public record Edit(int menuId, UUID session, Optional<PermitTarget> targetToRemove) implements CustomPacketPayload {
		public static final Type<Edit> TYPE =
			new Type<>(ResourceLocation.fromNamespaceAndPath("sentrymechanicalarm", "permit_edit"));
		/**
		 * PermitTarget travels through its Codec wrapped by ByteBufCodecs.fromCodec, which encodes
		 * it as an NBT tag. It is wrapped again in optional so the target may be omitted.
		 */
		public static final StreamCodec<ByteBuf, Edit> CODEC = StreamCodec.composite(ByteBufCodecs.VAR_INT,
			Edit::menuId, UUIDUtil.STREAM_CODEC, Edit::session,
			ByteBufCodecs.optional(ByteBufCodecs.fromCodec(PermitTarget.CODEC)),
			Edit::targetToRemove, Edit::new);

		@Override
		public Type<Edit> type() {
			return TYPE;
		}
	}

	public record Mark(int targetId) implements CustomPacketPayload {
		public static final Type<Mark> TYPE =
			new Type<>(ResourceLocation.fromNamespaceAndPath("sentrymechanicalarm", "permit_mark"));
		/**
		 * The target id is written as a single VAR_INT.
		 */
		public static final StreamCodec<ByteBuf, Mark> CODEC =
			ByteBufCodecs.VAR_INT.map(Mark::new, Mark::targetId);

		@Override
		public Type<Mark> type() {
			return TYPE;
		}
	}
}
