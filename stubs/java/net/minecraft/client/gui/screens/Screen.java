// Stand-in for Minecraft: base of GUI screens, holding its buttons
package net.minecraft.client.gui.screens;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
public class Screen {
	protected final Component title;
	protected Minecraft minecraft;
	protected Font font;
	public int width, height;
	public final List<Button> buttons = new ArrayList<>();
	protected Screen(Component title) { this.title = title; }
	public final void init(Minecraft minecraft, int width, int height) { this.minecraft = minecraft; this.font = minecraft.font; this.width = width; this.height = height; rebuildWidgets(); }
	protected void init() {}
	protected void rebuildWidgets() { buttons.clear(); init(); }
	/**
	 * Only the button list keeps the widget; Minecraft also registers it as an input child and a
	 * narratable.
	 */
	protected <T extends Button> T addRenderableWidget(T button) { buttons.add(button); return button; }
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { for (Button b : buttons) b.render(graphics, mouseX, mouseY, partialTick); }
}
