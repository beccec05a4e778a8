// Stand-in for Create: items on a belt segment, processed near its centre
package com.simibubi.create.content.kinetics.belt.behaviour;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import java.util.*;
import java.util.function.Function;
public class TransportedItemStackHandlerBehaviour extends BlockEntityBehaviour {
	public final List<TransportedItemStack> items = new ArrayList<>();
	public TransportedItemStackHandlerBehaviour(SmartBlockEntity be) { super(be); }
	/**
	 * Create hands this call to a callback supplied by the owning belt or depot, whereas this stub
	 * walks its own public list directly.
	 */
	public void handleCenteredProcessingOnAllItems(float maxDistance, Function<TransportedItemStack, TransportedResult> process) {
		for (TransportedItemStack item : List.copyOf(items)) {
			List<TransportedItemStack> out = Math.abs(item.beltPosition - .5f) > maxDistance ? null : process.apply(item).outputs();
			if (out == null) continue;
			int at = items.indexOf(item);
			items.remove(at);
			items.addAll(at, out);
		}
	}
	public record TransportedResult(List<TransportedItemStack> outputs) {
		public static TransportedResult doNothing() { return new TransportedResult(null); }
		public static TransportedResult convertTo(TransportedItemStack output) { return new TransportedResult(List.of(output)); }
		public static TransportedResult convertTo(List<TransportedItemStack> outputs) { return new TransportedResult(outputs); }
	}
}
