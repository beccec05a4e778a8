/*
 * Create movement behaviour for the fire control block while it rides on a contraption. Its
 * one-slot permit inventory is built lazily from the saved "Inventory" tag and cached in the
 * actor's temporaryData. On the server the permit is mirrored into context.data, and clients read
 * that copy to render the mounted block. Static helpers read the permit and pick which control a
 * mounted sentry uses, either the explicitly linked one or the only one present. The nested
 * Interaction inserts or removes clipboard permits on the server, writes the inventory back into
 * blockEntityData and sends the new stack to tracking players.
 */
package pelvavan.upo.sentrymechanicalarm.compat.create;

import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;
import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;
import com.simibubi.create.content.contraptions.piston.PistonContraption;
import com.simibubi.create.content.contraptions.render.ContraptionMatrices;
import com.simibubi.create.foundation.virtualWorld.VirtualRenderWorld;

import pelvavan.upo.sentrymechanicalarm.client.BlazeFireControlRenderer;
import pelvavan.upo.sentrymechanicalarm.firecontrol.FireControlLinks;
import pelvavan.upo.sentrymechanicalarm.firecontrol.PermitData;
import pelvavan.upo.sentrymechanicalarm.network.ContraptionSentryPayloads;
import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public final class FireControlMovementBehaviour implements MovementBehaviour {
    /**
     * Key in context.data under which the serialized display copy of the permit is stored.
     */
    private static final String PERMIT = "SentryPermit";

    @Override
    public boolean disableBlockEntityRendering() {
        // The block entity renderer is switched off because renderInContraption draws the
        // controller instead.
        return true;
    }

    /** Renders the mounted controller from the actor context. */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderInContraption(
            MovementContext context,
            VirtualRenderWorld level,
            ContraptionMatrices matrices,
            MultiBufferSource buffers) {
        BlazeFireControlRenderer.renderMounted(context, matrices, buffers);
    }

    /** Copies the stored permit into the synced actor data so clients can display it. */
    @Override
    public void writeExtraData(MovementContext context) {
        // Only the server's inventory is authoritative, so only the server writes the display copy
        // that clients read.
        if (!context.world.isClientSide()) {
            receivePermit(context, inventory(context).getStackInSlot(0));
        }
    }

    public static void receivePermit(MovementContext context, ItemStack permit) {
        // saveOptional stores an empty stack as an empty tag, and parseOptional reads that back as
        // an empty stack, so a removed permit is mirrored as well.
        context.data.put(PERMIT, permit.saveOptional(context.world.registryAccess()));
    }

    public static ItemStack displayPermit(MovementContext context) {
        // Prefers the synced copy. Without one it returns a copy of the local slot, so callers
        // cannot change the inventory through the result.
        return context.data.contains(PERMIT)
                ? ItemStack.parseOptional(context.world.registryAccess(), context.data.getCompound(PERMIT))
                : inventory(context).getStackInSlot(0).copy();
    }

    static @Nullable PermitData permit(MovementContext context) {
        ItemStack stack = inventory(context).getStackInSlot(0);
        // Returns null when the slot is empty or holds anything other than a fire control
        // clipboard.
        return stack.is(SentryRegistry.FIRE_CONTROL_CLIPBOARD.get()) ? PermitData.read(stack) : null;
    }

    /**
     * Returns the link only if the block at the converted position is still a fire control whose
     * ControlId matches the stored id. Otherwise it returns null.
     */
    static FireControlLinks.@Nullable Endpoint explicitControl(MovementContext sentry) {
        FireControlLinks.Endpoint original = FireControlLinks.Endpoint.read(
                sentry.blockEntityData.getCompound("FireControlLink"));
        if (original == null) {
            return null;
        }
        // The stored link uses world positions; convert it into the contraption's local space.
        BlockPos local = sentry.contraption instanceof PistonContraption piston
                ? piston.toLocalPos(original.pos())
                : original.pos().subtract(sentry.contraption.anchor);
        StructureTemplate.StructureBlockInfo block = sentry.contraption.getBlocks().get(local);
        return block != null
                && block.state().is(SentryRegistry.BLAZE_FIRE_CONTROL.get())
                && block.nbt() != null
                && block.nbt().hasUUID("ControlId")
                && original.id().equals(block.nbt().getUUID("ControlId"))
                        ? new FireControlLinks.Endpoint(local, original.id())
                        : null;
    }

    /**
     * Scans the contraption's actors for fire control blocks. If an explicit link exists but its
     * control is not among the actors, the single-control rule applies instead. Two unlinked
     * controls make the result null.
     */
    static @Nullable MovementContext selectControl(MovementContext sentry) {
        FireControlLinks.Endpoint explicit = explicitControl(sentry);
        MovementContext onlyControl = null;
        boolean multiple = false;
        // An explicitly linked control wins; otherwise only a single control on the contraption is used.
        for (var actor : sentry.contraption.getActors()) {
            MovementContext context = actor.getRight();
            if (context == null || !context.state.is(SentryRegistry.BLAZE_FIRE_CONTROL.get())) {
                continue;
            }
            if (explicit != null && explicit.pos().equals(context.localPos)) {
                return context;
            }
            // Becomes true as soon as a second control is seen, and stays true.
            multiple |= onlyControl != null;
            onlyControl = context;
        }
        return multiple ? null : onlyControl;
    }

    /**
     * The handler is created once and then cached in temporaryData, so every later call on this
     * context shares it. When blockEntityData is null the slot starts empty.
     */
    private static ItemStackHandler inventory(MovementContext context) {
        if (!(context.temporaryData instanceof ItemStackHandler)) {
            ItemStackHandler inventory = new ItemStackHandler(1);
            if (context.blockEntityData != null) {
                inventory.deserializeNBT(context.world.registryAccess(), context.blockEntityData.getCompound("Inventory"));
            }
            context.temporaryData = inventory;
        }
        return (ItemStackHandler) context.temporaryData;
    }

    /** Lets players insert or remove the permit while the controller is part of a contraption. */
    public static final class Interaction extends MovingInteractionBehaviour {
        @Override
        public boolean handlePlayerInteraction(
                Player player,
                InteractionHand hand,
                BlockPos localPos,
                AbstractContraptionEntity contraption) {
            // A null hand, a dead contraption or a spectator never interacts.
            if (hand == null || !contraption.isAlive() || player.isSpectator()) {
                return false;
            }
            Vec3 target = contraption.toGlobalVector(Vec3.atCenterOf(localPos), 1);
            // Range is measured to the block centre, so half a block's diagonal, √0.75 ≈ 0.866, is
            // added. With a range of 4.5 the limit is about 5.366, compared squared (about 28.8).
            double limit = player.blockInteractionRange() + Math.sqrt(0.75);
            if (player.getEyePosition().distanceToSqr(target) > limit * limit
                    || !player.level().mayInteract(player, BlockPos.containing(target))) {
                return false;
            }
            MovementContext context = ContraptionSentryPayloads.actor(
                    contraption, localPos, SentryRegistry.BLAZE_FIRE_CONTROL.get());
            if (context == null || context.blockEntityData == null) {
                return false;
            }
            ItemStack held = player.getItemInHand(hand);
            // Clients decide from the synced display copy and the server from the real inventory,
            // so both sides reach the same insert or extract decision.
            ItemStack display = context.world.isClientSide()
                    ? displayPermit(context)
                    : inventory(context).getStackInSlot(0);
            boolean insert = display.isEmpty() && held.is(SentryRegistry.FIRE_CONTROL_CLIPBOARD.get());
            boolean extract = !display.isEmpty() && held.isEmpty();
            // Returning false in any other case, such as a full slot with an item in hand, leaves
            // the click to other interactions.
            if (!insert && !extract) {
                return false;
            }
            if (!context.world.isClientSide()) {
                ItemStackHandler inventory = inventory(context);
                // Only a single clipboard is stored, even if the player holds a stack of them.
                ItemStack stored = insert ? held.copyWithCount(1) : ItemStack.EMPTY;
                inventory.setStackInSlot(0, stored);
                // Writing the inventory back into blockEntityData keeps it with the block's saved
                // data.
                context.blockEntityData.put("Inventory", inventory.serializeNBT(context.world.registryAccess()));
                // Creative players keep their held clipboard. On extract, display is the stack
                // that was just replaced by EMPTY in the slot, and it is handed to the player.
                if (insert && !player.isCreative()) {
                    held.shrink(1);
                } else if (extract) {
                    ItemHandlerHelper.giveItemToPlayer(player, display);
                }
                player.level().playSound(null, target.x, target.y, target.z,
                        insert ? SoundEvents.ITEM_FRAME_ADD_ITEM : SoundEvents.ITEM_FRAME_REMOVE_ITEM,
                        SoundSource.BLOCKS, 1f, 1f);
                // Tracking clients receive the new slot contents, including EMPTY after a removal.
                PacketDistributor.sendToPlayersTrackingEntity(contraption,
                        new ContraptionSentryPayloads.Permit(contraption.getId(), localPos, stored));
            }
            return true;
        }
    }
}
