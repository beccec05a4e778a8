/*
 * Carries sentry-arm aim, shot and fire-control permit updates from server to client for blocks
 * riding on a Create contraption. Each payload names the contraption entity by its network id and
 * the block by its position in the contraption's block map. The client handler resolves these to
 * that block's MovementContext through clientActor and actor, and drops the packet if the entity,
 * block or actor cannot be found. Aim updates go to SentryMovementBehaviour and permits go to
 * FireControlMovementBehaviour, while shots are posted as ClientShot events on the NeoForge bus.
 * Aim reuses SentryAimPayload's pose codec, and Shot reuses SentryShotPayload's muzzle codec.
 */
package pelvavan.upo.sentrymechanicalarm.network;

import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.contraptions.Contraption;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;

import pelvavan.upo.sentrymechanicalarm.compat.create.FireControlMovementBehaviour;
import pelvavan.upo.sentrymechanicalarm.compat.create.SentryMovementBehaviour;
import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;
import pelvavan.upo.sentrymechanicalarm.sentry.SentryAim;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.apache.commons.lang3.tuple.MutablePair;
import org.jetbrains.annotations.Nullable;

public final class ContraptionSentryPayloads {
	private ContraptionSentryPayloads() {}

	/**
	 * Each handler passes the block it expects at the position, so a packet naming a position now
	 * holding a different block resolves to null and is ignored. Aim and Shot expect the sentry
	 * arm, while Permit expects the blaze fire control.
	 */
	public static void register(RegisterPayloadHandlersEvent event) {
		PayloadRegistrar registrar = event.registrar("2");
		registrar.playToClient(Aim.TYPE, Aim.CODEC, (payload, context) -> {
			MovementContext actor = clientActor(context.player(), payload.entityId, payload.pos,
				SentryRegistry.SENTRY_ARM.get());
			if (actor != null)
				SentryMovementBehaviour.receiveAim(actor, payload.pose);
		});
		registrar.playToClient(Shot.TYPE, Shot.CODEC, (payload, context) -> {
			MovementContext actor = clientActor(context.player(), payload.entityId, payload.pos,
				SentryRegistry.SENTRY_ARM.get());
			if (actor != null)
				NeoForge.EVENT_BUS.post(new ClientShot(actor, payload));
		});
		registrar.playToClient(Permit.TYPE, Permit.CODEC, (payload, context) -> {
			MovementContext actor = clientActor(context.player(), payload.entityId, payload.pos,
				SentryRegistry.BLAZE_FIRE_CONTROL.get());
			if (actor != null)
				FireControlMovementBehaviour.receivePermit(actor, payload.permit);
		});
	}

	/**
	 * Returns null when the handler is not on the client side, when the id maps to no entity in
	 * the client level, or when it maps to an entity that is not a contraption.
	 */
	private static @Nullable MovementContext clientActor(Player player, int entityId, BlockPos pos, Block block) {
		return player.level().isClientSide()
			&& player.level().getEntity(entityId) instanceof AbstractContraptionEntity entity
				? actor(entity, pos, block) : null;
	}

	/**
	 * Resolution takes three steps, and any miss returns null. The contraption must exist, the
	 * block at pos must be of the given type, and an actor must be registered at that same pos.
	 * Here pos is a key into the contraption's own block map and actor list.
	 */
	public static @Nullable MovementContext actor(AbstractContraptionEntity entity, BlockPos pos, Block block) {
		Contraption contraption = entity.getContraption();
		if (contraption == null)
			return null;
		StructureTemplate.StructureBlockInfo info = contraption.getBlocks().get(pos);
		// Checking the block state first rejects a stale or mismatched position before the actor
		// list is scanned.
		if (info == null || !info.state().is(block))
			return null;
		// This is a linear scan in which the first actor whose position equals pos wins. A
		// matching block that has no actor entry still yields null.
		for (MutablePair<StructureTemplate.StructureBlockInfo, MovementContext> actor : contraption.getActors())
			if (actor.getLeft().pos().equals(pos))
				return actor.getRight();
		return null;
	}

	public record Aim(int entityId, BlockPos pos, SentryAim.Pose pose) implements CustomPacketPayload {
		private static final Type<Aim> TYPE =
			new Type<>(ResourceLocation.fromNamespaceAndPath("sentrymechanicalarm", "contraption_aim"));
		/**
		 * The composite codec writes fields in the listed order (VAR_INT id, block pos, four pose
		 * floats) and reads them back in that order, so the order must match on both sides.
		 */
		private static final StreamCodec<ByteBuf, Aim> CODEC = StreamCodec.composite(
			ByteBufCodecs.VAR_INT, Aim::entityId, BlockPos.STREAM_CODEC, Aim::pos, SentryAimPayload.POSE_CODEC,
			Aim::pose, Aim::new);

		@Override
		public Type<Aim> type() {
			return TYPE;
		}
	}

	public record Shot(int entityId, BlockPos pos, Vec3 muzzle, float yaw, float pitch, ItemStack gun) implements CustomPacketPayload {
		private static final Type<Shot> TYPE =
			new Type<>(ResourceLocation.fromNamespaceAndPath("sentrymechanicalarm", "contraption_shot"));
		/**
		 * RegistryFriendlyByteBuf is required because the ItemStack codec needs registry access.
		 * OPTIONAL_STREAM_CODEC also lets an empty gun stack be sent.
		 */
		private static final StreamCodec<RegistryFriendlyByteBuf, Shot> CODEC = StreamCodec.composite(
			ByteBufCodecs.VAR_INT, Shot::entityId, BlockPos.STREAM_CODEC, Shot::pos, SentryShotPayload.MUZZLE_CODEC,
			Shot::muzzle, ByteBufCodecs.FLOAT, Shot::yaw, ByteBufCodecs.FLOAT, Shot::pitch,
			ItemStack.OPTIONAL_STREAM_CODEC, Shot::gun, Shot::new);

		@Override
		public Type<Shot> type() {
			return TYPE;
		}
	}

	public record Permit(int entityId, BlockPos pos, ItemStack permit) implements CustomPacketPayload {
		private static final Type<Permit> TYPE =
			new Type<>(ResourceLocation.fromNamespaceAndPath("sentrymechanicalarm", "contraption_permit"));
		private static final StreamCodec<RegistryFriendlyByteBuf, Permit> CODEC = StreamCodec.composite(
			ByteBufCodecs.VAR_INT, Permit::entityId, BlockPos.STREAM_CODEC, Permit::pos,
			ItemStack.OPTIONAL_STREAM_CODEC, Permit::permit, Permit::new);

		@Override
		public Type<Permit> type() {
			return TYPE;
		}
	}

	/**
	 * The constructor is private, so this event is only created by the Shot handler above. It is
	 * separate from SentryShotPayload.ClientShot, which covers placed arms.
	 */
	public static final class ClientShot extends Event {
		private final MovementContext actor;
		private final Shot shot;

		private ClientShot(MovementContext actor, Shot shot) {
			this.actor = actor;
			this.shot = shot;
		}

		public MovementContext actor() {
			return actor;
		}

		public Shot shot() {
			return shot;
		}
	}
}
