/*
 * A view of one ServerLevel for sentry targeting that never forces a chunk to load. Every block
 * and block entity read goes through chunkAt, which gives null for an unloaded chunk;
 * getBlockState then answers air. Because BlockGetter's clip builds on getBlockState, line of
 * sight sees the same view. The scanBlocks flag turns target block detection off while visibility
 * checks keep working.
 */
package pelvavan.upo.sentrymechanicalarm.sentry;

import pelvavan.upo.sentrymechanicalarm.firecontrol.FireControlLinks;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.jetbrains.annotations.Nullable;

/**
 * A sentry's view of a server level. It never loads chunks: blocks in unloaded chunks read as
 * air, so they neither block a shot nor count as targets.
 */
public class FixedSentryWorld implements SentryTargeting.Host, BlockGetter {

    private final ServerLevel level;
    /**
     * When false, targetBlocks is always empty and isTargetBlock is always false.
     */
    private final boolean scanBlocks;

    public FixedSentryWorld(ServerLevel level) {
        this(level, true);
    }

    public FixedSentryWorld(ServerLevel level, boolean scanBlocks) {
        this.level = level;
        this.scanBlocks = scanBlocks;
    }

    /** The muzzle sits 2 blocks above the block center, or 2 below for a ceiling mount. */
    public static Vec3 muzzle(BlockPos pos, boolean ceiling) {
        // Example: a floor sentry at (0, 64, 0) fires from (0.5, 66.5, 0.5); a ceiling one fires
        // from (0.5, 62.5, 0.5).
        return Vec3.atCenterOf(pos).add(0.0D, ceiling ? -2.0D : 2.0D, 0.0D);
    }

    @Override
    public List<LivingEntity> entities(AABB area, Predicate<LivingEntity> filter) {
        // Unlike block reads, this query goes to the level itself, not through chunkAt.
        return level.getEntitiesOfClass(LivingEntity.class, area, filter);
    }

    @Override
    public boolean isLoaded(LivingEntity entity) {
        // An entity in another level, or one standing in an unloaded chunk, counts as not loaded.
        return entity.level() == level && chunkAt(entity.blockPosition()) != null;
    }

    /**
     * Only the target blocks themselves are returned, each copied out of the scan cursor, so
     * callers may keep the positions.
     */
    @Override
    public Iterable<BlockPos> targetBlocks(AABB area) {
        List<BlockPos> found = new ArrayList<>();
        if (!scanBlocks) {
            return found;
        }
        // BlockPos.containing floors each corner, and betweenClosed includes both ends. An area
        // from x 0.2 to 2.7 therefore scans x = 0, 1 and 2.
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(area.minX, area.minY, area.minZ),
                BlockPos.containing(area.maxX, area.maxY, area.maxZ))) {
            if (isTargetBlock(pos)) {
                found.add(pos.immutable());
            }
        }
        return found;
    }

    @Override
    public boolean isTargetBlock(BlockPos pos) {
        return scanBlocks && getBlockState(pos).is(Blocks.TARGET);
    }

    @Override
    public Vec3 blockCenter(BlockPos pos) {
        return Vec3.atCenterOf(pos);
    }

    /**
     * The ray is clipped through this view, so subclasses that override getBlockState change what
     * blocks it. Hitting the target block itself still counts as visible.
     */
    @Override
    public boolean visible(Vec3 from, Vec3 to, @Nullable BlockPos target) {
        BlockHitResult hit = clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE,
                CollisionContext.empty()));
        // A miss means nothing solid lies in between. With a null target any hit blocks, since no
        // position equals null.
        return hit.getType() == HitResult.Type.MISS || hit.getBlockPos().equals(target);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        LevelChunk chunk = chunkAt(pos);
        return chunk == null ? Blocks.AIR.defaultBlockState() : chunk.getBlockState(pos);
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        // Fluids come from the block state, so unloaded chunks also read as having no fluid.
        return getBlockState(pos).getFluidState();
    }

    @Nullable
    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        LevelChunk chunk = chunkAt(pos);
        return chunk == null ? null : chunk.getBlockEntity(pos);
    }

    @Override
    public int getHeight() {
        // The height bounds come from the real level, so clip and other BlockGetter defaults see
        // the same world limits.
        return level.getHeight();
    }

    @Override
    public int getMinBuildHeight() {
        return level.getMinBuildHeight();
    }

    /** The chunk holding {@code pos}, or null when it is not loaded. */
    @Nullable
    protected LevelChunk chunkAt(BlockPos pos) {
        return FireControlLinks.loadedChunk(level, pos);
    }
}
