/*
 * Intercepts Create's belt deployer activation before any of its own work runs. When the applied
 * recipe is a SentryDeployerRecipes.BatchRecipe, the stack, its belt or depot handler and the
 * deployer go to the batch handler, and the original method is cancelled. Any other recipe passes
 * through untouched.
 */
package pelvavan.upo.sentrymechanicalarm.mixin;

import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.content.kinetics.deployer.BeltDeployerCallbacks;
import com.simibubi.create.content.kinetics.deployer.DeployerBlockEntity;

import pelvavan.upo.sentrymechanicalarm.recipe.SentryDeployerRecipes;

import net.minecraft.world.item.crafting.Recipe;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = BeltDeployerCallbacks.class, remap = false)
abstract class SentryDeployerBatchMixin {
    /**
     * A batch recipe changes the whole stack under the deployer and takes what it used from the
     * held ammo, in place of Create's one-item application.
     */
    @Inject(method = "activate", at = @At("HEAD"), cancellable = true)
    private static void sentry$applyBatch(TransportedItemStack transported, TransportedItemStackHandlerBehaviour handler,
            DeployerBlockEntity deployer, Recipe<?> recipe, CallbackInfo callback) {
        if (recipe instanceof SentryDeployerRecipes.BatchRecipe batch) {
            SentryDeployerRecipes.applyBatch(transported, handler, deployer, batch);
            // Cancelling at HEAD skips Create's whole one-item path, so the batch handler alone
            // must update both the stack and the deployer's held item.
            callback.cancel();
        }
    }
}
