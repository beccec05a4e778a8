// Stand-in for Minecraft: font with fixed-width glyphs that records text drawn
package net.minecraft.client.gui;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import org.joml.Matrix4f;
public class Font {
	public enum DisplayMode { NORMAL, SEE_THROUGH }
	public record Drawn(String text, float x, float y, int color, boolean shadow, Matrix4f matrix, DisplayMode mode, int light) {}
	public final List<Drawn> drawn = new ArrayList<>();
	/**
	 * Every character counts six units wide here, whereas Minecraft adds up each glyph's own
	 * advance width.
	 */
	public int width(String text) { return text.length() * 6; }
	public int width(Component text) { return width(text.getString()); }
	public int drawInBatch(Component text, float x, float y, int color, boolean shadow, Matrix4f matrix, MultiBufferSource buffers, DisplayMode mode, int background, int light) {
		return drawInBatch(text.getString(), x, y, color, shadow, matrix, buffers, mode, background, light);
	}
	public int drawInBatch(String text, float x, float y, int color, boolean shadow, Matrix4f matrix, MultiBufferSource buffers, DisplayMode mode, int background, int light) {
		drawn.add(new Drawn(text, x, y, color, shadow, new Matrix4f(matrix), mode, light));
		return (int) x + width(text) + (shadow ? 1 : 0);
	}
}
