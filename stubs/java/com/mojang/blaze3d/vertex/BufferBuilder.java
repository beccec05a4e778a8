// Stand-in for Minecraft: vertex consumer that records every vertex it is given
package com.mojang.blaze3d.vertex;
import java.util.ArrayList;
import java.util.List;
public class BufferBuilder implements VertexConsumer {
	public static final class Vertex { public float x, y, z; public int color = -1, overlay, light; }
	public final List<Vertex> vertices = new ArrayList<>();
	private Vertex last() { return vertices.getLast(); }
	public VertexConsumer addVertex(float x, float y, float z) { Vertex v = new Vertex(); v.x = x; v.y = y; v.z = z; vertices.add(v); return this; }
	public VertexConsumer setColor(int r, int g, int b, int a) { last().color = a << 24 | r << 16 | g << 8 | b; return this; }
	/**
	 * UV and normal are dropped in this stub, unlike Minecraft's BufferBuilder, which writes them
	 * into the vertex data.
	 */
	public VertexConsumer setUv(float u, float v) { return this; }
	public VertexConsumer setOverlay(int overlay) { last().overlay = overlay; return this; }
	public VertexConsumer setLight(int light) { last().light = light; return this; }
	public VertexConsumer setNormal(float x, float y, float z) { return this; }
}
