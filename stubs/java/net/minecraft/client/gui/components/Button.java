// Stand-in for Minecraft: clickable GUI button
package net.minecraft.client.gui.components;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
public class Button {
	public interface OnPress { void onPress(Button button); }
	private final Component message;
	private final OnPress onPress;
	private final int x, y, width, height;
	Button(Component message, OnPress onPress, int x, int y, int width, int height) { this.message = message; this.onPress = onPress; this.x = x; this.y = y; this.width = width; this.height = height; }
	public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }
	public void onPress() { onPress.onPress(this); }
	/**
	 * Draws a flat grey box with a centred label, not Minecraft's button sprite, and it ignores
	 * the mouse, so there is no hover look.
	 */
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		var font = Minecraft.getInstance().font;
		graphics.fill(x, y, x + width, y + height, 0xFF606060);
		graphics.drawString(font, message, x + (width - font.width(message)) / 2, y + (height - 8) / 2, 0xFFFFFF, true);
	}
	public static class Builder {
		private final Component message;
		private final OnPress onPress;
		private int x, y, width = 150, height = 20;
		Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }
		public Builder bounds(int x, int y, int width, int height) { this.x = x; this.y = y; this.width = width; this.height = height; return this; }
		public Button build() { return new Button(message, onPress, x, y, width, height); }
	}
}
