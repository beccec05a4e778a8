// Stand-in for Minecraft: a world of block states, block entities and entities
package net.minecraft.world.level;
import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.*;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
public class Level implements LevelReader {
	public final boolean isClientSide;
	public final RandomSource random = RandomSource.create();
	public final List<Sound> sounds = new ArrayList<>();
	public final List<Particle> particles = new ArrayList<>();
	public final List<BlockPos> blockUpdates = new ArrayList<>();
	protected final Map<Long, LevelChunk> chunks = new HashMap<>();
	private final Map<Integer, Entity> entities = new LinkedHashMap<>();
	private final RecipeManager recipeManager = new RecipeManager();
	protected long gameTime;
	protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }
	public boolean isClientSide() { return isClientSide; }
	public long getGameTime() { return gameTime; }
	public void tick() {
		gameTime++;
		for (LevelChunk chunk : List.copyOf(chunks.values())) for (BlockEntity be : List.copyOf(chunk.getBlockEntities().values())) tickBlockEntity(be);
		for (Entity e : getAllEntities()) if (!e.isRemoved()) e.tick();
	}
	@SuppressWarnings("unchecked")
	private void tickBlockEntity(BlockEntity be) {
		if (be.isRemoved() || !(be.getBlockState().getBlock() instanceof EntityBlock block)) return;
		BlockEntityTicker<BlockEntity> ticker = block.getTicker(this, be.getBlockState(), (BlockEntityType<BlockEntity>) be.getType());
		if (ticker != null) ticker.tick(this, be.getBlockPos(), be.getBlockState(), be);
	}
	/**
	 * Always empty here; Minecraft returns the loaded registries.
	 */
	public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }
	public RecipeManager getRecipeManager() { return recipeManager; }
	/**
	 * Fixed to overworld values here; Minecraft takes them from the dimension type.
	 */
	public int getHeight() { return 384; }
	public int getMinBuildHeight() { return -64; }
	public LevelChunk getChunk(int x, int z) { return chunks.computeIfAbsent(ChunkPos.asLong(x, z), k -> new LevelChunk(this, new ChunkPos(x, z))); }
	public LevelChunk getChunkAt(BlockPos pos) { return getChunk(pos.getX() >> 4, pos.getZ() >> 4); }
	public boolean hasChunkAt(BlockPos pos) { return chunks.containsKey(ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4)); }
	public BlockState getBlockState(BlockPos pos) { return isOutsideBuildHeight(pos.getY()) ? Blocks.AIR.defaultBlockState() : getChunkAt(pos).getBlockState(pos); }
	public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
	public BlockEntity getBlockEntity(BlockPos pos) { return isOutsideBuildHeight(pos.getY()) ? null : getChunkAt(pos).getBlockEntity(pos); }
	public void removeBlockEntity(BlockPos pos) { getChunkAt(pos).removeBlockEntity(pos); }
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		if (isOutsideBuildHeight(pos.getY())) return false;
		BlockState old = getChunkAt(pos).setBlockState(pos, state, (flags & 64) != 0);
		if (old == null) return false;
		// Neighbour and shape updates for flag 1 never happen here; Minecraft's setBlock performs
		// them.
		if ((flags & 2) != 0) sendBlockUpdated(pos, old, state, flags);
		return true;
	}
	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
	/**
	 * Only records the position; Minecraft sends the change on to clients and listeners.
	 */
	public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) { blockUpdates.add(pos); }
	public boolean mayInteract(Player player, BlockPos pos) { return player.level() == this && !isOutsideBuildHeight(pos.getY()); }
	public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) { return capability.getCapability(getBlockEntity(pos), context); }
	public boolean addFreshEntity(Entity entity) {
		if (entity.isRemoved() || entities.containsKey(entity.getId()) || NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false)).isCanceled()) return false;
		entities.put(entity.getId(), entity);
		return true;
	}
	public void removeEntity(Entity entity) { entities.remove(entity.getId()); }
	public List<Entity> getAllEntities() { entities.values().removeIf(Entity::isRemoved); return List.copyOf(entities.values()); }
	public Entity getEntity(int id) { Entity e = entities.get(id); return e == null || e.isRemoved() ? null : e; }
	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
		List<T> found = new ArrayList<>();
		for (Entity e : getAllEntities()) if (type.isInstance(e) && e.getBoundingBox().intersects(area) && filter.test(type.cast(e))) found.add(type.cast(e));
		return found;
	}
	public List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> filter) { return getEntitiesOfClass(Entity.class, area, e -> e != except && filter.test(e)); }
	public Player getPlayerByUUID(UUID id) {
		for (Entity e : getAllEntities()) if (e instanceof Player p && p.getUUID().equals(id)) return p;
		return null;
	}
	public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch); }
	/**
	 * Only records the sound; Minecraft sends it to nearby players other than except.
	 */
	public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { sounds.add(new Sound(except, new Vec3(x, y, z), sound, source, volume, pitch)); }
	/**
	 * Recorded on both sides here; Minecraft's server level ignores particles and only the client
	 * draws them.
	 */
	public void addParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) { particles.add(new Particle(options, new Vec3(x, y, z), new Vec3(dx, dy, dz))); }
	public record Sound(Player except, Vec3 pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
	public record Particle(ParticleOptions options, Vec3 pos, Vec3 speed) {}
}
