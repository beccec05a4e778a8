// Stand-in for Catnip: model buffer that records each draw (model, matrix, light, UV shift)
package net.createmod.catnip.render;
import com.mojang.blaze3d.vertex.*;
import java.util.*;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Matrix4f;
public class SuperByteBuffer {
	public record Draw(ResourceLocation model, BlockState state, Matrix4f pose, int light, SpriteShiftEntry shift, VertexConsumer consumer) {}
	public static final List<Draw> DRAWN = new ArrayList<>();
	private final ResourceLocation model;
	private final BlockState state;
	private final Matrix4f transform = new Matrix4f();
	private int light;
	private SpriteShiftEntry shift;
	public SuperByteBuffer(ResourceLocation model, BlockState state) { this.model = model; this.state = state; }
	public SuperByteBuffer light(int light) { this.light = light; return this; }
	public SuperByteBuffer shiftUV(SpriteShiftEntry shift) { this.shift = shift; return this; }
	public SuperByteBuffer rotateCentered(float radians, Direction axis) {
		transform.translate(.5f, .5f, .5f).rotate(radians, axis.getStepX(), axis.getStepY(), axis.getStepZ()).translate(-.5f, -.5f, -.5f);
		return this;
	}
	/**
	 * Appends a Draw to DRAWN and writes no vertices to the consumer, while Catnip emits the
	 * transformed model's vertices into it.
	 */
	public void renderInto(PoseStack pose, VertexConsumer consumer) { DRAWN.add(new Draw(model, state, new Matrix4f(pose.last().pose()).mul(transform), light, shift, consumer)); }
}
