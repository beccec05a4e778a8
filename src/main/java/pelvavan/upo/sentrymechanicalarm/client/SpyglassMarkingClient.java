/*
 * Lets a player who is scoping with a permit mark the entity in view by clicking attack, and shows
 * a green hint under the crosshair whenever findSpyglassTarget returns a target. The click is read
 * in the tick's pre phase and sent to the server in the post phase. pendingPlayer and
 * pendingTarget carry the queued mark from one phase to the next. lastMarkTime limits marks to one
 * per 500 ms.
 */
package pelvavan.upo.sentrymechanicalarm.client;

import pelvavan.upo.sentrymechanicalarm.firecontrol.FireControlMarking;
import pelvavan.upo.sentrymechanicalarm.network.PermitPayloads;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.network.PacketDistributor;

final class SpyglassMarkingClient {
    private static final Component MARK_TEXT = Component.translatable("message.sentrymechanicalarm.can_mark")
            .withStyle(ChatFormatting.GREEN);
    private static final long MARK_INTERVAL_MS = 500L;
    private LocalPlayer pendingPlayer;
    private int pendingTarget;
    /**
     * Starting at minus the interval lets the first click pass the throttle check once the clock
     * reads zero or more.
     */
    private long lastMarkTime = -MARK_INTERVAL_MS;

    void renderMarkHint(RenderGuiLayerEvent.Post event) {
        // Shows a hint below the crosshair while a markable target is in view.
        if (!VanillaGuiLayers.CROSSHAIR.equals(event.getName())) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (player == null
                || !FireControlMarking.isScopingWithPermit(player)
                || FireControlMarking.findSpyglassTarget(player) == null) {
            return;
        }
        GuiGraphics graphics = event.getGuiGraphics();
        // Centres the text horizontally, e.g. a GUI width of 320 and a text width of 80 give x =
        // 120, and draws it 15 pixels below the screen centre.
        int x = (graphics.guiWidth() - minecraft.font.width(MARK_TEXT)) / 2;
        int y = graphics.guiHeight() / 2 + 15;
        graphics.drawString(minecraft.font, MARK_TEXT, x, y, 16777215, true);
    }

    void consumeMarkInput(ClientTickEvent.Pre event) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (minecraft.screen != null
                || player == null
                || !FireControlMarking.isScopingWithPermit(player)
                || !minecraft.options.keyAttack.consumeClick()) {
            return;
        }
        long now = Util.getMillis();
        if (now - lastMarkTime < MARK_INTERVAL_MS) {
            return;
        }
        // The target is searched again here rather than relying on the render pass, so the mark
        // always uses the entity in view on this tick.
        LivingEntity target = FireControlMarking.findSpyglassTarget(player);
        if (target != null) {
            pendingPlayer = player;
            pendingTarget = target.getId();
            lastMarkTime = now;
            player.playSound(SoundEvents.UI_BUTTON_CLICK.value(), 0.6f, 1.5f);
        }
    }

    // Sends the mark queued in the pre phase of the same tick.
    void sendMarkInput(ClientTickEvent.Post event) {
        // Clearing the pending player first means each queued mark is sent at most once.
        LocalPlayer player = pendingPlayer;
        pendingPlayer = null;
        // Rechecks that the same local player is still present and still scoping with a permit
        // before anything is sent.
        if (player == null || player != Minecraft.getInstance().player
                || !FireControlMarking.isScopingWithPermit(player)) {
            return;
        }
        PacketDistributor.sendToServer(new PermitPayloads.Mark(pendingTarget));
    }
}
