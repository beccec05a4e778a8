/*
 * Exercises the fire control clipboard from the player's side. Targets are recorded by interacting
 * with entities, and the list is edited in the menu screen. Entities are also marked through the
 * spyglass payload, and a written clipboard is copied onto a blank one by crafting. Server-side
 * results are always read back from the clipboard's permit data, while the screen's buttons and
 * the font's drawn texts show what the client built. Edit payloads carrying the wrong container id
 * or session are sent to show they change nothing.
 */
package pelvavan.upo.sentrymechanicalarm;

import static org.junit.jupiter.api.Assertions.*;
import static pelvavan.upo.sentrymechanicalarm.SentryHost.*;

import java.util.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.*;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import pelvavan.upo.sentrymechanicalarm.client.FireControlScreen;
import pelvavan.upo.sentrymechanicalarm.content.FireControlMenu;
import pelvavan.upo.sentrymechanicalarm.firecontrol.*;
import pelvavan.upo.sentrymechanicalarm.firecontrol.PermitTarget.*;
import pelvavan.upo.sentrymechanicalarm.network.PermitPayloads;
import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;
import standin.*;

class FireControlClipboardTest {
	@Test
	void recordEditMarkAndCopyAPermit() throws Exception {
		Host host = start();
		ItemStack clipboard = new ItemStack(SentryRegistry.FIRE_CONTROL_CLIPBOARD.get());
		host.player.setItemInHand(InteractionHand.MAIN_HAND, clipboard);
		Zombie zombie = spawn(host, EntityType.ZOMBIE, 2.5, 0, 3.5);
		Cow named = spawn(host, EntityType.COW, 3.5, 0, 3.5);
		named.setCustomName(Component.literal("Bessie"));
		ServerPlayer other = new ServerPlayer(host.level, "Other");
		host.level.addFreshEntity(other);
		// Four targets are interacted with, but only three are recorded. The second zombie has no
		// name and is refused as already recorded, with the first zombie's name in the message.
		for (Entity target : List.of(zombie, named, other, spawn(host, EntityType.ZOMBIE, 2.5, 0, 2.5))) host.interact(InteractionHand.MAIN_HAND, target);
		// The named cow is kept by its custom name and the other player by UUID and name, not by
		// entity type.
		List<PermitTarget> recorded = List.of(PermitTarget.of(zombie), new CustomName("Bessie"), new PlayerId(other.getUUID(), "Other"));
		assertEquals(recorded, PermitData.read(clipboard).targets());
		assertEquals(Component.translatable("message.sentrymechanicalarm.target_already_recorded", zombie.getName()), host.player.clientMessages.getLast());

		host.use(InteractionHand.MAIN_HAND);
		FireControlMenu menu = (FireControlMenu) host.player.containerMenu;
		FireControlScreen screen = (FireControlScreen) host.minecraft.screen;
		// The client screen's menu carries the same session and container id as the server menu.
		assertEquals(menu.session(), screen.getMenu().session());
		assertEquals(menu.containerId, screen.getMenu().containerId);
		// One render pass fills the font's drawn list, which must hold the custom name and the
		// other player's name.
		screen.render(new GuiGraphics(host.minecraft, host.minecraft.renderBuffers().bufferSource()), 0, 0, 0);
		assertTrue(host.minecraft.font.drawn.stream().map(drawn -> drawn.text()).toList().containsAll(List.of("Bessie", "Other")));
		// Button 0 toggles the flag, and entries start at button 1, so button 2 removes the second
		// entry. That leaves 1 toggle plus 2 entries, the 3 buttons asserted next.
		screen.buttons.get(2).onPress();
		assertEquals(List.of(recorded.get(0), recorded.get(2)), PermitData.read(clipboard).targets());
		assertEquals(3, screen.buttons.size());
		// An edit carrying a container id one off, or a fresh random session, is ignored. The flag
		// that button 0 flips stays false.
		PacketDistributor.sendToServer(new PermitPayloads.Edit(menu.containerId + 1, menu.session(), Optional.empty()));
		PacketDistributor.sendToServer(new PermitPayloads.Edit(menu.containerId, UUID.randomUUID(), Optional.empty()));
		assertFalse(PermitData.read(clipboard).safeList());
		screen.buttons.get(0).onPress();
		assertTrue(PermitData.read(clipboard).safeList());

		ItemStack blank = new ItemStack(SentryRegistry.FIRE_CONTROL_CLIPBOARD.get());
		// The blank clipboard in the off hand receives the marks made through the spyglass held in
		// the main hand.
		host.player.setItemInHand(InteractionHand.OFF_HAND, blank);
		host.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SPYGLASS));
		host.use(InteractionHand.MAIN_HAND);
		// The zombie is 40 blocks ahead of the player and the cow 30 blocks behind.
		Zombie far = spawn(host, EntityType.ZOMBIE, 0.5, 0, 40.5);
		Cow behind = spawn(host, EntityType.COW, 0.5, 0.5, -30.5);
		// Ten ticks pass before each mark. The cow behind is refused, while the far zombie in
		// front is added.
		for (Entity target : List.of(behind, far)) {
			host.tickUntil(() -> false, 10);
			PacketDistributor.sendToServer(new PermitPayloads.Mark(target.getId()));
			assertEquals(target == far ? List.of(PermitTarget.of(far)) : List.of(), PermitData.read(blank).targets());
		}
		host.player.setYRot(180);
		// A mark sent straight after turning round is refused. The same mark succeeds once 10
		// ticks have passed.
		PacketDistributor.sendToServer(new PermitPayloads.Mark(behind.getId()));
		assertEquals(List.of(PermitTarget.of(far)), PermitData.read(blank).targets());
		host.tickUntil(() -> false, 10);
		PacketDistributor.sendToServer(new PermitPayloads.Mark(behind.getId()));
		assertEquals(List.of(PermitTarget.of(far), PermitTarget.of(behind)), PermitData.read(blank).targets());

		PermitData written = PermitData.read(clipboard);
		// The grid holds the written clipboard and a blank one with empty slots between them.
		List<ItemStack> grid = new ArrayList<>(List.of(clipboard, ItemStack.EMPTY, new ItemStack(SentryRegistry.FIRE_CONTROL_CLIPBOARD.get()), ItemStack.EMPTY));
		ItemStack copy = Crafting.craft(host.level, 2, grid);
		// One copy is made with identical permit data. The written original stays in slot 0, and
		// the blank is used up.
		assertEquals(1, copy.getCount());
		assertEquals(written, PermitData.read(copy));
		assertEquals(written, PermitData.read(grid.get(0)));
		assertTrue(grid.get(2).isEmpty());
	}
}
