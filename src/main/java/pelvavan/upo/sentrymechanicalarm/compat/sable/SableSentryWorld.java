package pelvavan.upo.sentrymechanicalarm.compat.sable;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.companion.math.BoundingBox3d;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;

import pelvavan.upo.sentrymechanicalarm.sentry.FixedSentryWorld;
import pelvavan.upo.sentrymechanicalarm.sentry.SentryAim;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * Sentry world that also sees Sable sub-levels. The anchor may lie inside a sub-level's plot, and
 * then world-space results go through that sub-level's pose.
 */
public final class SableSentryWorld extends FixedSentryWorld {

    private final ServerLevel level;
    private final BlockPos anchor;
    @Nullable private final ServerSubLevel carrier;

    public SableSentryWorld(ServerLevel level, BlockPos anchor) {
        super(level);
        this.level = level;
        this.anchor = anchor;
        // The carrier is resolved once here and kept for the life of this instance. Only a
        // ServerSubLevel counts as mounted; any other containing sub-level leaves it null.
        this.carrier = Sable.HELPER.getContaining(level, anchor) instanceof ServerSubLevel sub ? sub : null;
    }

    public boolean isMounted() {
        return carrier != null;
    }

    public Vec3 center() {
        return blockCenter(anchor);
    }

    public Vec3 muzzle(boolean inverted) {
        Vec3 local = muzzle(anchor, inverted);
        // The muzzle is first computed from the anchor in plot coordinates, then moved into world
        // space by the carrier's current pose.
        return carrier == null ? local : carrier.logicalPose().transformPosition(local);
    }

    /**
     * Converts a world-space direction into the carrier's local frame when mounted;
     * returns it unchanged otherwise.
     */
    public Vec3 localDirection(Vec3 world) {
        return carrier == null ? world : carrier.logicalPose().transformNormalInverse(world);
    }

    /**
     * Builds a shot from the muzzle position and local-space angles, rotating the angles
     * into world space when mounted on a carrier.
     */
    public SentryAim.Shot worldShot(Vec3 muzzle, SentryAim.Angles localAngles) {
        SentryAim.Angles world = carrier == null
                ? localAngles
                : SentryAim.Angles.fromDirection(carrier.logicalPose().transformNormal(localAngles.direction()));
        return new SentryAim.Shot(muzzle, world);
    }

    /**
     * Sends the payload to players tracking the anchor's chunk, or, when mounted, to the
     * players tracking the carrier.
     */
    public void sendToTrackers(CustomPacketPayload payload) {
        if (carrier == null) {
            // Returning here keeps an unmounted sentry from also walking the carrier branch.
            PacketDistributor.sendToPlayersTrackingChunk(level, new ChunkPos(anchor), payload);
            return;
        }
        for (UUID uuid : carrier.getTrackingPlayers()) {
            Player player = level.getPlayerByUUID(uuid);
            // Tracking players who are not found in this level, or are not server players, are
            // skipped.
            if (player instanceof ServerPlayer serverPlayer) {
                PacketDistributor.sendToPlayer(serverPlayer, payload);
            }
        }
    }

    // Points inside a sub-level's plot are projected out into world space.

    @Override
    public Vec3 entityPoint(LivingEntity subject, double yOffset) {
        return Sable.HELPER.projectOutOfSubLevel(level, super.entityPoint(subject, yOffset));
    }

    @Override
    public Vec3 blockCenter(BlockPos pos) {
        return Sable.HELPER.projectOutOfSubLevel(level, super.blockCenter(pos));
    }

    // Besides the level's own blocks, every sub-level intersecting the bounds is scanned
    // with the bounds transformed into its plot coordinates.

    @Override
    public Iterable<BlockPos> targetBlocks(AABB inWorld) {
        List<BlockPos> found = new ArrayList<>();
        super.targetBlocks(inWorld).forEach(found::add);
        for (SubLevel sub : Sable.HELPER.getAllIntersecting(level, new BoundingBox3d(inWorld))) {
            if (sub.isRemoved()) continue;
            // The world bounds are inverse-transformed into this sub-level's plot, so the super
            // scan runs in plot coordinates.
            AABB inPlot = new BoundingBox3d(inWorld).transformInverse(sub.logicalPose()).toMojang();
            for (BlockPos local : super.targetBlocks(inPlot)) {
                // keep only positions that belong to this sub-level
                if (Sable.HELPER.getContaining(level, local) == sub) {
                    // Positions added here are plot coordinates. The blockCenter override projects
                    // them back into world space.
                    found.add(local);
                }
            }
        }
        return found;
    }

    @Override
    public boolean visible(Vec3 from, Vec3 to, @Nullable BlockPos ignore) {
        // World blocks are checked first, so an obstructed ray returns before any sub-level is
        // examined.
        if (!super.visible(from, to, ignore)) return false;

        // Each sub-level intersecting the ray is checked in its own plot coordinates.
        for (SubLevel sub : Sable.HELPER.getAllIntersecting(level, new BoundingBox3d(from, to))) {
            if (sub.isRemoved()) continue;
            Pose3d pose = sub.logicalPose();
            PlotBlocks plot = new PlotBlocks(level, sub);
            // Both ray ends are moved into plot space. PlotBlocks lets only this sub-level's
            // blocks block the ray, and any one sub-level that blocks it hides the target.
            if (!plot.visible(pose.transformPositionInverse(from), pose.transformPositionInverse(to), ignore)) return false;
        }
        return true;
    }

    /** A block view limited to one sub-level's plot; every other position reads as air. */
    private static final class PlotBlocks extends FixedSentryWorld {

        private final ServerLevel level;
        private final SubLevel subLevel;

        private PlotBlocks(ServerLevel level, SubLevel subLevel) {
            super(level, false);
            this.level = level;
            this.subLevel = subLevel;
        }

        @Override
        public BlockState getBlockState(BlockPos pos) {
            // A plot position owned by another sub-level, or by none, reads as air here.
            if (Sable.HELPER.getContaining(level, pos) != subLevel) return Blocks.AIR.defaultBlockState();
            LevelChunk chunk = chunkAt(pos);
            // An unloaded chunk also reads as air, so it never blocks the ray.
            return chunk != null ? chunk.getBlockState(pos) : Blocks.AIR.defaultBlockState();
        }
    }
}
