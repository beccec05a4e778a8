// Stand-in for Create: deployer over a belt or depot; its player holds the item, recipes come from the search event
package com.simibubi.create.content.kinetics.deployer;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.belt.BeltBlockEntity;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.content.logistics.depot.DepotBlockEntity;
import com.simibubi.create.foundation.recipe.RecipeFinder;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
public class DeployerBlockEntity extends KineticBlockEntity {
	public Player player;
	public DeployerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }
	public Player getPlayer() { return player; }
	@Override public void onLoad() { if (player == null && level instanceof ServerLevel server) player = new ServerPlayer(server, "Deployer"); }
	public void activate() {
		// Only the block two below is checked here, whatever way the deployer faces, whereas
		// Create's deployer looks two blocks along its facing.
		TransportedItemStackHandlerBehaviour below = switch (level.getBlockEntity(worldPosition.offset(0, -2, 0))) {
			case BeltBlockEntity belt -> belt.items; case DepotBlockEntity depot -> depot.items; case null, default -> null; };
		for (TransportedItemStack item : below == null ? List.<TransportedItemStack>of() : List.copyOf(below.items)) {
			RecipeHolder<? extends Recipe<?>> recipe = Math.abs(item.beltPosition - .5f) > .51f ? null : getRecipe(item.stack);
			if (recipe != null) { BeltDeployerCallbacks.activate(item, below, this, recipe.value()); return; }
		}
	}
	public RecipeHolder<? extends Recipe<?>> getRecipe(ItemStack stack) {
		ItemStack held = player == null ? ItemStack.EMPTY : player.getMainHandItem();
		RecipeInput in = new RecipeInput() {
			public ItemStack getItem(int slot) { return slot == 0 ? stack : held; }
			public int size() { return 2; }
		};
		DeployerRecipeSearchEvent event = new DeployerRecipeSearchEvent(this, in);
		event.addRecipe(() -> RecipeFinder.get(DeployerApplicationRecipe.class, level, h -> h.value() instanceof DeployerApplicationRecipe).stream()
			.filter(h -> ((DeployerApplicationRecipe) h.value()).matches(in, level)).findFirst(), 50);
		return NeoForge.EVENT_BUS.post(event).getRecipe();
	}
}
