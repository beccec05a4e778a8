// Stand-in for Create: renderer base for rotating block entities
package com.simibubi.create.content.kinetics.base;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;
import net.createmod.catnip.animation.AnimationTickHolder;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
public abstract class KineticBlockEntityRenderer<T extends KineticBlockEntity> extends SafeBlockEntityRenderer<T> {
	protected KineticBlockEntityRenderer(BlockEntityRendererProvider.Context context) {}
	/**
	 * The pos and axis arguments are ignored here, so no per-position offset is added to the
	 * angle, unlike Create, which offsets it by the block's position.
	 */
	public static float getAngleForBe(KineticBlockEntity be, BlockPos pos, Direction.Axis axis) {
		float time = AnimationTickHolder.getRenderTime(be.getLevel());
		return (float) Math.toRadians(time * be.getSpeed() * 3f / 10 % 360);
	}
	public static SuperByteBuffer kineticRotationTransform(SuperByteBuffer buffer, KineticBlockEntity be, Direction.Axis axis, float angle, int light) {
		Direction direction = axis == Direction.Axis.X ? Direction.EAST : axis == Direction.Axis.Y ? Direction.UP : Direction.SOUTH;
		return buffer.light(light).rotateCentered(angle, direction);
	}
}
