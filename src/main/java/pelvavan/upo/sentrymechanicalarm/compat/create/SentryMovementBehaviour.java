/*
 * Runs a sentry arm that is carried on a moving Create contraption. On the server, tick lazily
 * builds a MountedSentry in the context's temporary data. It searches for targets and turns the
 * aim at a rate scaled by the contraption's speed. It sends the aim pose to tracking players on
 * even ticks when the pose has changed, and it opens a gun session only while moving with a gun.
 * On the client, the same temporaryData slot holds a ClientState: an aim fed by receiveAim and a
 * display inventory cached from the synced Equipment tag. Disabling or stopping closes any gun
 * session; stopMoving also stores the explicit fire-control link in the block entity data and
 * drops the temporary state.
 */
package pelvavan.upo.sentrymechanicalarm.compat.create;

import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;
import com.simibubi.create.content.contraptions.render.ContraptionMatrices;
import com.simibubi.create.foundation.virtualWorld.VirtualRenderWorld;
import com.tacz.guns.resource.index.CommonGunIndex;

import pelvavan.upo.sentrymechanicalarm.client.SentryArmRenderer;
import pelvavan.upo.sentrymechanicalarm.compat.tacz.SentryGunSession;
import pelvavan.upo.sentrymechanicalarm.content.SentryArmBlock;
import pelvavan.upo.sentrymechanicalarm.content.SentryArmBlockEntity;
import pelvavan.upo.sentrymechanicalarm.content.SentryArmInventory;
import pelvavan.upo.sentrymechanicalarm.firecontrol.FireControlLinks;
import pelvavan.upo.sentrymechanicalarm.firecontrol.FireControlPolicy;
import pelvavan.upo.sentrymechanicalarm.firecontrol.PermitData;
import pelvavan.upo.sentrymechanicalarm.network.ContraptionSentryPayloads;
import pelvavan.upo.sentrymechanicalarm.sentry.FixedSentryWorld;
import pelvavan.upo.sentrymechanicalarm.sentry.SentryAim;
import pelvavan.upo.sentrymechanicalarm.sentry.SentryTargeting;
import pelvavan.upo.sentrymechanicalarm.sentry.SentryTrigger;

import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public final class SentryMovementBehaviour implements MovementBehaviour {
    /**
     * NBT key in context.data: writeExtraData stores the current aim pose here, and clientState
     * reads it back to seed a fresh client aim.
     */
    private static final String AIM = "SentryAim";
    /**
     * Motion length at or below which the sentry counts as still, both for the animation speed and
     * for whether the server sentry is active.
     */
    private static final double MIN_SPEED = 0.01;
    /**
     * Targets monsters unless a fire-control permit supplies a different filter through
     * FireControlPolicy.
     */
    private static final Predicate<LivingEntity> DEFAULT_FILTER = entity -> entity instanceof Monster;

    @Override
    public boolean mustTickWhileDisabled() {
        return true;
    }

    @Override
    public void tick(MovementContext context) {
        // The server path needs the block entity data for the equipment and the contraption entity
        // for coordinate transforms; without either, the server does nothing.
        if (context.world instanceof ServerLevel level && context.blockEntityData != null && context.contraption.entity != null) {
            // Any other object in temporaryData is replaced, so one MountedSentry is built and
            // then reused on every later tick.
            if (!(context.temporaryData instanceof MountedSentry)) {
                context.temporaryData = new MountedSentry(context, level);
            }
            ((MountedSentry) context.temporaryData).tick();
        } else if (context.world.isClientSide()) {
            // clientAim creates the ClientState on first use, seeded from the saved pose when
            // there is one.
            clientAim(context).advance();
        }
    }

    @Override
    public void onDisabledByControls(MovementContext context) {
        MovementBehaviour.super.onDisabledByControls(context);
        // Clearing active makes isGunHostCurrent false until the next tick works out movement
        // again.
        if (context.temporaryData instanceof MountedSentry sentry) {
            sentry.closeGunSession();
            sentry.active = false;
        }
    }

    @Override
    public void writeExtraData(MovementContext context) {
        if (context.temporaryData instanceof MountedSentry sentry) {
            // The pose at partial tick 1.0 is the current aim; placing it and the equipment in
            // context.data lets clients restore the pose and prefer this Equipment tag over
            // blockEntityData.
            context.data.put(AIM, sentry.aim.pose(1.0F).save());
            context.data.put("Equipment", sentry.inventory.save(context.world.registryAccess()));
        }
    }

    @Override
    public void stopMoving(MovementContext context) {
        if (context.temporaryData instanceof MountedSentry sentry) {
            sentry.closeGunSession();
        }
        // Done only on the server; when there is no explicit control, any stale link key is
        // removed rather than left behind.
        if (!context.world.isClientSide() && context.blockEntityData != null) {
            FireControlLinks.Endpoint local = FireControlMovementBehaviour.explicitControl(context);
            if (local == null) {
                context.blockEntityData.remove("MountedFireControlLink");
            } else {
                context.blockEntityData.put("MountedFireControlLink", local.save());
            }
        }
        // Drops both mounted and client state, so the next movement starts from freshly built
        // state.
        context.temporaryData = null;
    }

    /** Client-side aim pose for rendering. */
    public static SentryAim.Pose pose(MovementContext context, float partialTick) {
        return clientAim(context).pose(partialTick);
    }

    /** Applies an aim pose received from the server to the client-side state. */
    public static void receiveAim(MovementContext context, SentryAim.Pose pose) {
        clientAim(context).receive(pose);
    }

    /** Gun to display, read from the synced equipment or the block entity data. */
    public static ItemStack displayGun(MovementContext context) {
        // Prefers the synced Equipment in context.data and falls back to the block entity data;
        // with no data tag at all the result is an empty stack.
        CompoundTag data = context.data.contains("Equipment")
                ? context.data
                : context.blockEntityData;
        return data == null ? ItemStack.EMPTY : ItemStack.parseOptional(context.world.registryAccess(),
                data.getCompound("Equipment").getCompound("Gun"));
    }

    /** Reloads the display inventory only when the equipment tag changes. */
    public static SentryArmInventory displayEquipment(MovementContext context) {
        CompoundTag data = context.data.contains("Equipment")
                ? context.data
                : context.blockEntityData;
        // getCompound yields an empty tag for a missing key, so current is null only when there is
        // no data tag at all.
        CompoundTag current = data == null ? null : data.getCompound("Equipment");
        ClientState client = clientState(context);
        // Tags compare by content, so the inventory reloads only when the equipment changes; the
        // stored copy keeps later edits to the source tag from masking a change.
        if (!Objects.equals(current, client.equipmentTag)) {
            client.equipmentTag = current == null ? null : current.copy();
            client.equipment.load(current == null ? new CompoundTag() : current,
                    context.world.registryAccess());
        }
        return client.equipment;
    }

    /** Animation speed from the contraption's motion; zero when disabled, stalled or nearly still. */
    public static float animationSpeed(MovementContext context) {
        double speed = context.motion.length();
        // The speed is scaled by 1000 for animation: a motion length of 0.05 gives 50.0, while
        // 0.01 or less gives 0.
        return context.disabled || context.stall || speed <= MIN_SPEED ? 0.0F : (float) (speed * 1000.0);
    }

    @Override
    public boolean disableBlockEntityRendering() {
        // The block entity renderer is suppressed, and renderInContraption draws the arm instead.
        return true;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void renderInContraption(MovementContext context, VirtualRenderWorld world,
                                    ContraptionMatrices matrices, MultiBufferSource buffers) {
        SentryArmRenderer.renderMounted(context, world, matrices, buffers);
    }

    private static SentryAim clientAim(MovementContext context) {
        return clientState(context).aim;
    }

    /**
     * Built lazily and stored in temporaryData, so pose, receiveAim and displayEquipment all share
     * one aim and one inventory per context.
     */
    private static ClientState clientState(MovementContext context) {
        if (context.temporaryData instanceof ClientState client) {
            return client;
        }
        ClientState created = new ClientState();
        if (context.data.contains(AIM)) {
            created.aim.receive(SentryAim.Pose.read(context.data.getCompound(AIM)));
        }
        context.temporaryData = created;
        return created;
    }

    /** Client-side aim and display state kept in the context's temporary data. */
    private static final class ClientState {
        private final SentryAim aim = new SentryAim();
        /**
         * The change callback does nothing, so the display inventory never writes back anywhere.
         */
        private final SentryArmInventory equipment = new SentryArmInventory(() -> {});
        /**
         * Copy of the last Equipment tag loaded; null until one is loaded or when there was no
         * data tag.
         */
        private CompoundTag equipmentTag;
    }

    /**
     * Server-side sentry for one mounted arm, serving as both host and loadout of its gun session.
     */
    private static final class MountedSentry implements SentryGunSession.Host, SentryGunSession.Loadout {
        /**
         * Zero-slot handler given as the shooter's ammunition; mounted rounds are drawn through
         * useMountedAmmo from the contraption storage instead.
         */
        private static final IItemHandler NO_RELOAD_STORAGE = new ItemStackHandler(0);

        private final MovementContext context;
        private final ServerLevel level;
        private final AbstractContraptionEntity entity;
        private final SentryArmInventory inventory;
        private final SentryTargeting targeting = new SentryTargeting();
        private final SentryAim aim = new SentryAim();
        private final SentryTrigger trigger = new SentryTrigger();
        private final FixedSentryWorld world;
        /**
         * Center and muzzle are held in contraption-local space and converted to world space every
         * tick.
         */
        private final Vec3 localCenter;
        private final Vec3 localMuzzle;
        private final boolean ceiling;
        @Nullable
        private final MovementContext fireControl;
        @Nullable
        private PermitData permit;
        /**
         * Rebuilt only when the permit changes between ticks.
         */
        private Predicate<LivingEntity> entityFilter = DEFAULT_FILTER;
        @Nullable
        private Vec3 previousCenter;
        /**
         * Last pose sent to clients, compared against the new pose to avoid resending it.
         */
        private SentryAim.Pose sentPose;
        @Nullable
        private SentryGunSession session;
        private boolean active;
        /**
         * Search range in blocks, recomputed from the gun each active tick.
         */
        private double range = 16.0;

        private MountedSentry(MovementContext context, ServerLevel level) {
            this.context = context;
            this.level = level;
            entity = context.contraption.entity;
            ceiling = context.state.getValue(SentryArmBlock.CEILING);
            localCenter = Vec3.atCenterOf(context.localPos);
            // The muzzle sits two blocks above the center, or below it when ceiling-mounted: local
            // position (3,1,0) gives center (3.5,1.5,0.5) and muzzle (3.5,3.5,0.5).
            localMuzzle = localCenter.add(0.0, ceiling ? -2.0 : 2.0, 0.0);
            sentPose = aim.pose(1.0F);
            // Each inventory change writes the equipment back into blockEntityData through
            // saveEquipment.
            inventory = new SentryArmInventory(this::saveEquipment);
            inventory.load(context.blockEntityData.getCompound("Equipment"),
                    level.registryAccess());
            fireControl = FireControlMovementBehaviour.selectControl(context);
            world = new FixedSentryWorld(level, false) {
                // Line of sight must also pass through the contraption's own blocks.
                @Override
                public boolean visible(Vec3 from, Vec3 to, @Nullable BlockPos targetBlock) {
                    return super.visible(from, to, targetBlock) && context.contraption.getContraptionWorld()
                            .clip(new ClipContext(MountedSentry.this.entity.toLocalVector(from, 1.0F),
                            MountedSentry.this.entity.toLocalVector(to, 1.0F),
                            ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty()))
                            .getType() == HitResult.Type.MISS;
                }
            };
        }

        private void saveEquipment() {
            context.blockEntityData.put("Equipment", inventory.save(level.registryAccess()));
        }

        private void tick() {
            Vec3 center = entity.toGlobalVector(localCenter, 1.0F);
            Vec3 muzzle = muzzle();
            // Speed is zero on the first tick, when the center moved less than 1e-6 blocks
            // (squared distance 1e-12), or when stalled; otherwise it is the contraption's motion
            // length.
            double speed = previousCenter == null || center.distanceToSqr(previousCenter) < 1.0E-12
                    || context.stall || entity.isStalled() ? 0.0 : context.motion.length();
            previousCenter = center;
            // Active only while moving faster than MIN_SPEED, holding a gun and not disabled.
            boolean moving = speed > MIN_SPEED && inventory.hasGun() && !context.disabled;
            if (!moving) {
                closeGunSession();
            }
            active = moving;
            PermitData currentPermit = currentPermit();
            // A permit change rebuilds the filter and clears targeting, so a target picked under
            // the old rules is not kept.
            if (!Objects.equals(permit, currentPermit)) {
                permit = currentPermit;
                entityFilter = FireControlPolicy.entityFilter(permit, DEFAULT_FILTER);
                targeting.clear();
            }
            Vec3 direction = null;
            if (active) {
                CommonGunIndex gun = SentryArmBlockEntity.getGunIndex(gunSnapshot());
                if (gun != null) {
                    float effective = SentryArmBlockEntity.effectiveRange(gun.getGunData().getBulletData());
                    // Range is 1.5 times the bullet's effective range, capped at 128: effective 40
                    // gives 60, and 100 gives 128.
                    range = Math.min(128.0, effective * 1.5);
                } else {
                    range = 16.0;
                }
                Vec3 target = targeting.find(world, level.getGameTime(), center,
                        muzzle, range, entityFilter);
                if (target != null) {
                    // reverseRotation turns the world-space offset into the contraption's local
                    // frame, which the aim works in.
                    direction = entity.reverseRotation(target.subtract(muzzle), 1.0F);
                }
            } else {
                targeting.clear();
            }
            // Turning speed scales with the contraption's movement speed.
            double rotationSpeed = speed * 512.0;
            // Maps rotationSpeed from 1..256 onto 0.01..1 and then clamps it: speed 0.25 gives 128
            // and about 0.50, speed 0.02 gives about 0.046, and speeds of 0.5 or more give 1.
            double multiplier = Mth.clamp(Mth.map(rotationSpeed, 1.0, 256.0, 0.01, 1.0), 0.01, 1.0);
            // The lambda scales each angle it is given by the multiplier; local is null when there
            // are no angles to shoot along.
            SentryAim.Angles local = aim.tickMounted(active, ceiling, direction, level.random,
                    angle -> angle * multiplier);
            SentryAim.Pose pose = aim.pose(1.0F);
            // Sends only on even game ticks and only when the pose changed, so there is at most
            // one packet every two ticks.
            if ((level.getGameTime() & 1L) == 0L && pose.differsFrom(sentPose)) {
                sentPose = pose;
                PacketDistributor.sendToPlayersTrackingEntity(entity,
                        new ContraptionSentryPayloads.Aim(entity.getId(), context.localPos, pose));
            }
            // An inactive sentry still updates and syncs its aim above, but it never opens a
            // session.
            if (!active) {
                return;
            }
            // The session is dropped when its host is no longer current, or when the target is
            // lost after a shot was requested.
            if (session != null && (!session.isCurrent() || (direction == null && session.hasRequestedShot()))) {
                closeGunSession();
            }
            if (session == null) {
                // open may return null, which is why the trigger is guarded below.
                session = SentryGunSession.open(level, this, muzzle, this);
            } else {
                session.moveTo(muzzle);
            }
            if (session != null) {
                // The trigger is held while there is a target direction; a shot is built only when
                // tickMounted returned angles.
                trigger.tick(session, direction != null, local == null ? null : worldShot(muzzle, local), level.getGameTime());
            }
        }

        @Nullable
        private PermitData currentPermit() {
            // Without a fire-control context there is no permit, so the default filter applies.
            return fireControl == null ? null : FireControlMovementBehaviour.permit(fireControl);
        }

        private Vec3 muzzle() {
            return entity.toGlobalVector(localMuzzle, 1.0F);
        }

        private SentryAim.Shot worldShot(Vec3 muzzle, SentryAim.Angles local) {
            // The local aim direction is rotated back into world space and reduced to yaw and
            // pitch.
            return new SentryAim.Shot(muzzle,
                    SentryAim.Angles.fromDirection(entity.applyRotation(local.direction(), 1.0F)));
        }

        @Override
        public boolean isGunHostCurrent() {
            // Valid only while this object is still the context's state, the entity is alive in an
            // entity-ticking chunk, and the level still maps its id to this same entity.
            return active && !context.disabled && !entity.isStalled() && entity.isAlive()
                    && context.temporaryData == this && level.isPositionEntityTicking(entity.blockPosition())
                    && level.getEntity(entity.getId()) == entity;
        }

        @Nullable
        @Override
        public SentryGunSession.PreparedShot prepareShot(SentryAim.Shot requested) {
            Vec3 muzzle = muzzle();
            PermitData current = currentPermit();
            // Reuses the cached filter unless the permit has changed since the last tick.
            Predicate<LivingEntity> filter = Objects.equals(permit, current)
                    ? entityFilter : FireControlPolicy.entityFilter(current, DEFAULT_FILTER);
            SentryTargeting.Target target = targeting.current(world, entity.toGlobalVector(localCenter, 1.0F), muzzle,
                    range, filter);
            // The shot follows where the arm points now, not the target direction, hence the
            // alignment check below.
            SentryAim.Shot shot = worldShot(muzzle, aim.aimedAngles(ceiling));
            // No shot is prepared unless there is a target and the current aim is aligned with it
            // within MOUNTED_ALIGNMENT_DEGREES.
            if (target == null
                    || !shot.angles().alignedTo(target.point().subtract(muzzle), SentryAim.MOUNTED_ALIGNMENT_DEGREES)) {
                return null;
            }
            return new SentryGunSession.PreparedShot(shot, target.distanceToCenter());
        }

        @Override
        public void onGunFire(SentryAim.Shot shot, ItemStack gun) {
            // The gun is copied so the payload does not hold the live stack.
            PacketDistributor.sendToPlayersTrackingEntity(entity, new ContraptionSentryPayloads.Shot(entity.getId(),
                    context.localPos, shot.muzzle(), shot.angles().yaw(), shot.angles().pitch(), gun.copy()));
        }

        @Override
        public boolean useMountedAmmo(ResourceLocation caliber, boolean simulate) {
            // Rounds come from all items stored on the contraption; the simulate flag is passed
            // through unchanged.
            return MountedSentryAmmo.takeRound(
                    context.contraption.getStorage().getAllItems(), caliber, simulate);
        }

        private void closeGunSession() {
            // The trigger is aborted even when no session is open.
            trigger.abort();
            if (session != null) {
                session.close();
                session = null;
            }
        }

        @Override
        public long weaponVersion() {
            return inventory.weaponVersion();
        }

        @Override
        public ItemStack gunSnapshot() {
            return inventory.gunSnapshot();
        }

        @Override
        public IItemHandler shooterAmmunition(long version) {
            // The version is ignored; this handler is always the same empty one.
            return NO_RELOAD_STORAGE;
        }

        @Override
        public void updateFromShooter(long version, ItemStack gun) {
            // Passes gun updates from the shooter to the inventory together with their weapon
            // version.
            inventory.updateFromShooter(version, gun);
        }
    }
}
