// Stand-in for Create: a deployer applying its recipe to one item on the belt below
package com.simibubi.create.content.kinetics.deployer;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour.TransportedResult;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.content.processing.recipe.StandardProcessingRecipe;
import java.util.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
public final class BeltDeployerCallbacks {
	public static void activate(TransportedItemStack transported, TransportedItemStackHandlerBehaviour handler, DeployerBlockEntity deployer, Recipe<?> recipe) {
		if (!(recipe instanceof StandardProcessingRecipe processing) || deployer.getPlayer() == null) return;
		ItemStack held = deployer.getPlayer().getMainHandItem();
		handler.handleCenteredProcessingOnAllItems(.51f, item -> {
			if (item != transported) return TransportedResult.doNothing();
			List<TransportedItemStack> outputs = new ArrayList<>();
			TransportedItemStack rest = item.copy();
			rest.stack.shrink(1);
			if (!rest.stack.isEmpty()) outputs.add(rest);
			for (ItemStack result : processing.getRollableResultsAsItemStacks()) {
				TransportedItemStack out = item.copy();
				out.clearFanProcessingData();
				out.stack = result;
				outputs.add(out);
			}
			// A held item that is not kept always loses one from its count here, whereas Create
			// damages a damageable held item instead.
			if (!(processing instanceof ItemApplicationRecipe a && a.shouldKeepHeldItem())) held.shrink(1);
			deployer.notifyUpdate();
			return TransportedResult.convertTo(outputs);
		});
	}
}
