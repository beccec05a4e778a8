// Stand-in for Minecraft: the server's level
package net.minecraft.server.level;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
public class ServerLevel extends Level {
	private final MinecraftServer server;
	private final ServerChunkCache chunkSource = new ServerChunkCache(chunks);
	public ServerLevel(MinecraftServer server) { super(false); this.server = server; }
	public MinecraftServer getServer() { return server; }
	public ServerChunkCache getChunkSource() { return chunkSource; }
	public RecipeManager getRecipeManager() { return server.getRecipeManager(); }
	/**
	 * Any loaded chunk counts here; Minecraft also requires the chunk to be entity-ticking.
	 */
	public boolean isPositionEntityTicking(BlockPos pos) { return hasChunkAt(pos); }
	public Entity getEntity(UUID id) {
		for (Entity e : getAllEntities()) if (e.getUUID().equals(id)) return e;
		return null;
	}
}
