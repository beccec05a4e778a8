// Stand-in for NeoForge: input events (use/attack/pick key presses)
package net.neoforged.neoforge.client.event;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
public abstract class InputEvent extends Event {
	public static class InteractionKeyMappingTriggered extends InputEvent implements ICancellableEvent {
		private final KeyMapping keyMapping;
		private final InteractionHand hand;
		/**
		 * Drops the button, unlike NeoForge's event, which keeps it.
		 */
		public InteractionKeyMappingTriggered(int button, KeyMapping keyMapping, InteractionHand hand) { this.keyMapping = keyMapping; this.hand = hand; }
		public boolean isUseItem() { return keyMapping == Minecraft.getInstance().options.keyUse; }
		public InteractionHand getHand() { return hand; }
	}
}
