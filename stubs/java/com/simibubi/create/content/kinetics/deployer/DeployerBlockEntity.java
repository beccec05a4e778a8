// Stand-in for Create: deployer; its player holds the item, recipes come from the search event
package com.simibubi.create.content.kinetics.deployer;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.recipe.RecipeFinder;
import net.minecraft.core.BlockPos;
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
