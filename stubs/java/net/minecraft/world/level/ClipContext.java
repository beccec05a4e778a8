// Stand-in for Minecraft: a ray to clip against block shapes
package net.minecraft.world.level;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.*;
public class ClipContext {
	private final Vec3 from, to;
	private final CollisionContext collisionContext;
	public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, CollisionContext collisionContext) { this.from = from; this.to = to; this.collisionContext = collisionContext; }
	/**
	 * The entity is dropped here; Minecraft derives the collision context from it.
	 */
	public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) { this(from, to, block, fluid, CollisionContext.empty()); }
	public Vec3 getFrom() { return from; }
	public Vec3 getTo() { return to; }
	public VoxelShape getBlockShape(BlockState state, BlockGetter level, BlockPos pos) { return state.getCollisionShape(level, pos, collisionContext); }
	public enum Block { COLLIDER }
	public enum Fluid { NONE }
}
