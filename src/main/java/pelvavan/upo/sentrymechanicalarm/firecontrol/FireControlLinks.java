/*
 * Keeps, per level, an in-memory reverse index from a fire control's position to the positions of
 * sentries linked to it, and supplies the range and loaded-chunk checks used when linking. Callers
 * add and remove entries with index and unindex; sentries() resolves each indexed position and
 * keeps only loaded sentries whose stored link still equals the control's endpoint, so stale
 * entries are filtered at read time. Endpoint pairs a position with an id and round-trips through
 * NBT.
 */
package pelvavan.upo.sentrymechanicalarm.firecontrol;

import dev.ryanhcode.sable.Sable;

import pelvavan.upo.sentrymechanicalarm.content.BlazeFireControlBlockEntity;
import pelvavan.upo.sentrymechanicalarm.content.SentryArmBlockEntity;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jetbrains.annotations.Nullable;

public final class FireControlLinks {
	/**
	 * Squared limit, so links reach at most 6 blocks.
	 */
	private static final double MAX_DISTANCE_SQUARED = 36;
	/**
	 * Weak keys release unloaded levels; the outer map is synchronized, though the inner maps and
	 * sets are plain collections.
	 */
	private static final Map<Level, Map<BlockPos, Set<BlockPos>>> LINKS = Collections.synchronizedMap(new WeakHashMap<>());

	private FireControlLinks() {
	}

	public static boolean inRange(BlockPos a, BlockPos b) {
		// Block-grid squared distance: (0,0,0) to (6,0,0) gives 36 and is in range, while (6,1,0)
		// gives 37 and is not.
		return a.distSqr(b) <= MAX_DISTANCE_SQUARED;
	}

	// Both ends must also sit on the same Sable sub-level (or both in the world)
	public static boolean inRange(Level level, BlockPos a, BlockPos b) {
		return inRange(a, b) && Sable.HELPER.getContaining(level,a) == Sable.HELPER.getContaining(level,b);
	}

	public static void index(Level level, BlockPos sentry, Endpoint link) {
		// A sentry position is added to the set under the control's position, creating the level
		// map and the set as needed.
		LINKS.computeIfAbsent(level,ignored -> new HashMap<>()).computeIfAbsent(link.pos(),ignored -> new HashSet<>()).add(sentry);
	}

	public static void unindex(Level level, BlockPos sentry, Endpoint link) {
		Map<BlockPos,Set<BlockPos>> byEndpoint = LINKS.get(level);
		if (byEndpoint == null) return;
		Set<BlockPos> sentries = byEndpoint.get(link.pos());
		// The endpoint key is dropped once its last sentry is removed.
		if (sentries != null && sentries.remove(sentry) && sentries.isEmpty()) byEndpoint.remove(link.pos());
	}

	public static List<SentryArmBlockEntity> sentries(Level level, BlazeFireControlBlockEntity control) {
		Map<BlockPos,Set<BlockPos>> byEndpoint = LINKS.get(level);
		if (byEndpoint == null) return List.of();
		Endpoint endpoint = control.endpoint();
		// Positions that are unloaded, hold no sentry, or whose sentry now points at another
		// endpoint or id are skipped.
		return byEndpoint.getOrDefault(endpoint.pos(),Set.of()).stream()
				.map(pos -> loadedBlockEntity(level,pos))
				.filter(SentryArmBlockEntity.class::isInstance)
				.map(SentryArmBlockEntity.class::cast)
				.filter(sentry -> endpoint.equals(sentry.fireControlLink()))
				.toList();
	}

	@Nullable
	public static BlockEntity loadedBlockEntity(Level level, BlockPos pos) {
		if (level instanceof ServerLevel server) {
			LevelChunk chunk = loadedChunk(server,pos);
			// On the server only an already loaded chunk is consulted, and CHECK looks up the
			// block entity without creating one.
			return chunk == null ? null : chunk.getBlockEntity(pos,LevelChunk.EntityCreationType.CHECK);
		}
		return level.hasChunkAt(pos) ? level.getBlockEntity(pos) : null;
	}

	@Nullable
	public static LevelChunk loadedChunk(ServerLevel level, BlockPos pos) {
		// Shifting by 4 turns block coordinates into chunk coordinates; getChunkNow returns null
		// instead of loading the chunk.
		return level.getChunkSource().getChunkNow(pos.getX() >> 4,pos.getZ() >> 4);
	}

	public record Endpoint(BlockPos pos, UUID id) {
		public CompoundTag save() {
			CompoundTag tag = new CompoundTag();
			tag.putLong("Pos",pos.asLong());
			tag.putUUID("Id",id);
			return tag;
		}

		@Nullable
		public static Endpoint read(CompoundTag tag) {
			// Yields null unless both the long position and the UUID are present.
			return tag.contains("Pos",Tag.TAG_LONG) && tag.hasUUID("Id")
					? new Endpoint(BlockPos.of(tag.getLong("Pos")),tag.getUUID("Id"))
					: null;
		}
	}
}
