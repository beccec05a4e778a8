/*
 * Screen over the clipboard's permit. It reads the permit from the clipboard in the player's hand
 * on every init and label pass, so it always shows the held stack as it currently is. The mode
 * button and each row's remove button go through edit(). That method applies the change to the
 * local stack through the menu and sends the same change to the server, tagged with the menu's
 * session. It then rebuilds the widgets so the rows and the button text follow the new list.
 */
package pelvavan.upo.sentrymechanicalarm.client;

import pelvavan.upo.sentrymechanicalarm.content.FireControlMenu;
import pelvavan.upo.sentrymechanicalarm.firecontrol.PermitData;
import pelvavan.upo.sentrymechanicalarm.firecontrol.PermitTarget;
import pelvavan.upo.sentrymechanicalarm.network.PermitPayloads;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

/** Lists the permit's targets with a remove button each, and a button that toggles safe-list mode. */
public final class FireControlScreen extends AbstractContainerScreen<FireControlMenu> {
	/**
	 * Row i's label is drawn at LIST_Y + i × ROW and its remove button 2 pixels higher. For
	 * example, row 1 has its label at 56 and its button at 54.
	 */
	private static final int LIST_Y = 44;
	private static final int ROW = 12;

	public FireControlScreen(FireControlMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
	}

	private PermitData permit() {
		return PermitData.read(FireControlMenu.clipboard(minecraft.player));
	}

	@Override
	protected void init() {
		super.init();
		PermitData permit = permit();
		// Clicking passes an empty target, which FireControlMenu.edit treats as toggling the list
		// mode.
		addRenderableWidget(Button.builder(Component.translatable(permit.safeList()
						? "gui.sentrymechanicalarm.fire_control.safe_list" : "gui.sentrymechanicalarm.fire_control.target_list"),
				button -> edit(Optional.empty())).bounds(leftPos + 8, topPos + 18, imageWidth - 16, 20).build());
		List<PermitTarget> targets = permit.targets();
		for (int i = 0; i < targets.size(); i++) {
			PermitTarget target = targets.get(i);
			// Each button captures its own target as the list stood when the widgets were built.
			// For example, the third row's button removes what was targets.get(2) at that time.
			addRenderableWidget(Button.builder(Component.literal("x"), button -> edit(Optional.of(target)))
					.bounds(leftPos + imageWidth - 18, topPos + LIST_Y - 2 + i * ROW, 10, 10).build());
		}
	}

	private void edit(Optional<PermitTarget> target) {
		// Applying the edit to the held stack here shows the change at once, before the server's
		// copy syncs back.
		menu.edit(minecraft.player, menu.session(), target);
		PacketDistributor.sendToServer(new PermitPayloads.Edit(menu.containerId, menu.session(), target));
		// After a removal the rows shift up, so the buttons are rebuilt to line up with the new
		// rows again and to relabel the mode button.
		rebuildWidgets();
	}

	@Override
	protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
		graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xE0202020);
	}

	@Override
	protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
		graphics.drawString(font, title, titleLabelX, titleLabelY, 0xFFFFFF, false);
		List<PermitTarget> targets = permit().targets();
		// With no targets, a placeholder line takes the place of the first row.
		if (targets.isEmpty()) {
			graphics.drawString(font, Component.translatable("gui.sentrymechanicalarm.fire_control.empty"), 8, LIST_Y, 0xA0A0A0, false);
		}
		for (int i = 0; i < targets.size(); i++) {
			graphics.drawString(font, targets.get(i).displayName(), 8, LIST_Y + i * ROW, 0xFFFFFF, false);
		}
	}
}
