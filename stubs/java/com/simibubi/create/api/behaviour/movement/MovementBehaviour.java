// Stand-in for Create: behaviour of a block while it moves on a contraption
package com.simibubi.create.api.behaviour.movement;
import com.simibubi.create.api.registry.SimpleRegistry;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;
import com.simibubi.create.content.contraptions.render.ContraptionMatrices;
import com.simibubi.create.foundation.virtualWorld.VirtualRenderWorld;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.Block;
public interface MovementBehaviour {
	SimpleRegistry<Block, MovementBehaviour> REGISTRY = new SimpleRegistry<>();
	default boolean mustTickWhileDisabled() { return false; }
	default void tick(MovementContext context) {}
	default void stopMoving(MovementContext context) {}
	default void onDisabledByControls(MovementContext context) {}
	default void writeExtraData(MovementContext context) {}
	default boolean disableBlockEntityRendering() { return false; }
	default void renderInContraption(MovementContext context, VirtualRenderWorld renderWorld, ContraptionMatrices matrices, MultiBufferSource buffers) {}
}
