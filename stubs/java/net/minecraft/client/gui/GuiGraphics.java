// Stand-in for Minecraft: GUI drawing context
package net.minecraft.client.gui;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import org.joml.Matrix4f;
public class GuiGraphics {
	public record Fill(int x1, int y1, int x2, int y2, int color, Matrix4f matrix) {}
	public final List<Fill> fills = new ArrayList<>();
	private final Minecraft minecraft;
	private final PoseStack pose = new PoseStack();
	private final MultiBufferSource.BufferSource buffers;
	public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource buffers) { this.minecraft = minecraft; this.buffers = buffers; }
	public int guiWidth() { return minecraft.getWindow().getGuiScaledWidth(); }
	public int guiHeight() { return minecraft.getWindow().getGuiScaledHeight(); }
	public PoseStack pose() { return pose; }
	/**
	 * Keeps the corners exactly as passed, without the ordering of x and y that Minecraft applies
	 * before it fills.
	 */
	public void fill(int x1, int y1, int x2, int y2, int color) { fills.add(new Fill(x1, y1, x2, y2, color, new Matrix4f(pose.last().pose()))); }
	public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
		return font.drawInBatch(text, x, y, color, shadow, pose.last().pose(), buffers, Font.DisplayMode.NORMAL, 0, LightTexture.FULL_BRIGHT);
	}
}
