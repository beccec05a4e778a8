// Stand-in for Minecraft: buffer source per render type; BufferSource records what was drawn
package net.minecraft.client.renderer;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
public interface MultiBufferSource {
	VertexConsumer getBuffer(RenderType type);
	class BufferSource implements MultiBufferSource {
		public record Batch(RenderType type, BufferBuilder buffer) {}
		public final Map<RenderType, BufferBuilder> open = new LinkedHashMap<>();
		public final List<Batch> ended = new ArrayList<>();
		private RenderType lastType;
		public VertexConsumer getBuffer(RenderType type) { lastType = type; return open.computeIfAbsent(type, t -> new BufferBuilder()); }
		/**
		 * Records the batch rather than uploading and drawing it as Minecraft does.
		 */
		public void endBatch(RenderType type) { BufferBuilder b = open.remove(type); if (b != null) ended.add(new Batch(type, b)); }
		public void endBatch() { for (RenderType t : List.copyOf(open.keySet())) endBatch(t); }
		public void endLastBatch() { if (lastType != null) endBatch(lastType); }
	}
}
