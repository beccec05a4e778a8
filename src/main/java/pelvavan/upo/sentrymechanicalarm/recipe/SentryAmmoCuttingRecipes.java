/*
 * Adds, on each server resource reload, a cutting recipe that turns one copper sheet into
 * unfinished ammo for every TaCZ caliber that no loaded cutting recipe already produces.
 * addReloadListener captures the gun pack and the recipe manager, and registers a listener. On
 * reload, that listener sorts the caliber ids, calls install, and then rebuilds Create's
 * RecipeFinder cache so the cache sees the added recipes. onDatapackSync rebuilds the same cache
 * again after a sync that covers every player.
 */
package pelvavan.upo.sentrymechanicalarm.recipe;

import com.simibubi.create.AllItems;
import com.simibubi.create.content.kinetics.saw.CuttingRecipe;
import com.simibubi.create.content.processing.recipe.StandardProcessingRecipe;
import com.simibubi.create.foundation.recipe.RecipeFinder;
import com.tacz.guns.api.DefaultAssets;
import com.tacz.guns.resource.CommonAssetsManager;

import pelvavan.upo.sentrymechanicalarm.content.UnfinishedAmmoItem;
import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;

public final class SentryAmmoCuttingRecipes {
    private static final int CUTTING_TICKS = 50;

    private SentryAmmoCuttingRecipes() {
    }

    public static void addReloadListener(AddReloadListenerEvent event) {
        CommonAssetsManager gunPack = CommonAssetsManager.getInstance();
        // Without the gun pack manager no listener is added, so this reload adds no dynamic
        // recipes.
        if (gunPack == null) {
            return;
        }

        RecipeManager recipes = event.getServerResources().getRecipeManager();
        event.addListener((ResourceManagerReloadListener) manager -> {
            List<ResourceLocation> calibers = gunPack.getAllAmmos().stream()
                    .map(Map.Entry::getKey)
                    .sorted()
                    .toList();
            install(recipes, calibers);
            RecipeFinder.LISTENER.onResourceManagerReload(manager);
        });
    }

    public static void onDatapackSync(OnDatapackSyncEvent event) {
        // A null player means the sync is for the whole player list, not for one joining player,
        // so only then is the cache refreshed.
        if (event.getPlayer() == null) {
            RecipeFinder.LISTENER.onResourceManagerReload(
                    event.getPlayerList().getServer().getResourceManager());
        }
    }

    private static void install(RecipeManager manager, Collection<ResourceLocation> calibers) {
        Collection<RecipeHolder<?>> loadedRecipes = manager.getRecipes();
        Set<ResourceLocation> existingCalibers = new HashSet<>();
        // Collects calibers whose unfinished ammo is already the output of some loaded cutting
        // recipe, so datapack recipes are never duplicated.
        for (RecipeHolder<?> holder : loadedRecipes) {
            if (!(holder.value() instanceof CuttingRecipe cutting)) {
                continue;
            }
            for (ItemStack output : cutting.getRollableResultsAsItemStacks()) {
                ResourceLocation caliber = output.get(SentryRecipeTypes.AMMO_CALIBER.get());
                if (caliber != null && output.is(SentryRegistry.UNFINISHED_AMMO.get())) {
                    existingCalibers.add(caliber);
                }
            }
        }

        List<RecipeHolder<?>> additions = new ArrayList<>();
        for (ResourceLocation caliber : calibers) {
            // Set.add returns false for a caliber that is already known, which also drops repeated
            // entries in the caliber list; the empty ammo id never gets a recipe.
            if (DefaultAssets.EMPTY_AMMO_ID.equals(caliber) || !existingCalibers.add(caliber)) {
                continue;
            }
            // For example, caliber ns:p gets the id sentrymechanicalarm:dynamic_cutting/ns/p.
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(
                    "sentrymechanicalarm",
                    "dynamic_cutting/" + caliber.getNamespace() + "/" + caliber.getPath());
            // A recipe that already has this id is kept as loaded and is not replaced.
            if (manager.byKey(id).isPresent()) {
                continue;
            }

            CuttingRecipe recipe = new StandardProcessingRecipe.Builder<CuttingRecipe>(CuttingRecipe::new, id)
                    .require(AllItems.COPPER_SHEET.get())
                    .output(UnfinishedAmmoItem.createStack(caliber, 1))
                    .duration(CUTTING_TICKS)
                    .build();
            additions.add(new RecipeHolder<>(id, recipe));
        }

        // The manager is replaced only when something was added, and it keeps every loaded recipe
        // followed by the additions.
        if (!additions.isEmpty()) {
            List<RecipeHolder<?>> combined = new ArrayList<>(loadedRecipes);
            combined.addAll(additions);
            manager.replaceRecipes(combined);
        }
    }
}
