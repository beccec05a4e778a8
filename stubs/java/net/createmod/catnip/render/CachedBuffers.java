// Stand-in for Catnip: buffers for partial models
package net.createmod.catnip.render;
import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import net.minecraft.world.level.block.state.BlockState;
public final class CachedBuffers {
	/**
	 * Builds a new buffer on every call, while Catnip caches one per model and state.
	 */
	public static SuperByteBuffer partial(PartialModel model, BlockState state) { return new SuperByteBuffer(model.modelLocation(), state); }
}
