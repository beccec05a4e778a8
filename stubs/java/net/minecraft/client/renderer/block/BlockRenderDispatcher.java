// Stand-in for Minecraft: block renderer that records each block drawn
package net.minecraft.client.renderer.block;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;
import org.joml.Matrix4f;
public class BlockRenderDispatcher {
	public record Drawn(BlockState state, Matrix4f matrix, int light, int overlay, RenderType type) {}
	public final List<Drawn> drawn = new ArrayList<>();
	public void renderSingleBlock(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay, ModelData data, RenderType type) {
		// Only records the call with a copy of the pose matrix and ignores the buffers and model
		// data, where Minecraft draws the block's model into the buffers.
		drawn.add(new Drawn(state, new Matrix4f(pose.last().pose()), light, overlay, type));
	}
}
