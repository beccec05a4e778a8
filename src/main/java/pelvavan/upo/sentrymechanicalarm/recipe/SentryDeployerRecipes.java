/*
 * Adds Create deployer recipes while the recipe search runs, for a deployer holding TaCZ ammo.
 * With an ammo box as input it offers filling the box; with copper sheets as input it offers
 * turning them into unfinished ammo of the held caliber. Each offered BatchRecipe records only its
 * Operation. applyBatch recomputes the Batch against the stacks present at that moment, converts
 * the belt item and shrinks the held ammo. RECENT_BELT_FILLS is shared by applyBatch, which writes
 * it, and fill, which reads it, so one deployer does not refill the same belt box before the
 * cooldown ends.
 */
package pelvavan.upo.sentrymechanicalarm.recipe;

import com.simibubi.create.AllItems;
import com.simibubi.create.content.kinetics.belt.BeltBlockEntity;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe;
import com.simibubi.create.content.kinetics.deployer.DeployerBlockEntity;
import com.simibubi.create.content.kinetics.deployer.DeployerRecipeSearchEvent;
import com.simibubi.create.content.kinetics.deployer.ItemApplicationRecipe;
import com.simibubi.create.content.kinetics.deployer.ItemApplicationRecipeParams;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.tacz.guns.api.DefaultAssets;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IAmmo;
import com.tacz.guns.api.item.IAmmoBox;

import pelvavan.upo.sentrymechanicalarm.compat.tacz.AmmoBoxRules;
import pelvavan.upo.sentrymechanicalarm.content.UnfinishedAmmoItem;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.ResourceLocationException;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

/**
 * Offers deployer recipes that are built during the recipe search instead of
 * being registered with the recipe manager.
 */
public final class SentryDeployerRecipes {
    /**
     * Measured in game time. The weakly keyed map below drops an entry once its box stack is no
     * longer referenced.
     */
    private static final int BELT_FILL_COOLDOWN = 60;
    private static final int FALLBACK_PRIORITY = 1;
    // Used when the selected recipe is the bundled template for the same caliber.
    private static final int BUILTIN_TEMPLATE_PRIORITY = 51;
    private static final ResourceLocation FILL_RECIPE_ID = ResourceLocation.fromNamespaceAndPath(
            "sentrymechanicalarm", "bulk_ammo_box_fill");
    private static final ResourceLocation TEMPLATE_RECIPE_ID = ResourceLocation.fromNamespaceAndPath(
            "sentrymechanicalarm", "bulk_ammo_template");

    // Guards one physical belt-held box without affecting deployers or other boxes.
    private static final Map<ItemStack, BeltFill> RECENT_BELT_FILLS = new WeakHashMap<>();

    private SentryDeployerRecipes() {
    }

    /**
     * Offers filling an ammo box with the held ammo, and turning copper sheets
     * into unfinished ammo of the held ammo's caliber.
     */
    public static void onRecipeSearch(DeployerRecipeSearchEvent event) {
        // Recipes are only built on the server side.
        DeployerBlockEntity deployer = event.getBlockEntity();
        if (!(deployer.getLevel() instanceof ServerLevel level)) {
            return;
        }

        // Slot 0 holds the item being processed and slot 1 holds the deployer's held item.
        ItemStack input = event.getInventory().getItem(0);
        ItemStack held = event.getInventory().getItem(1);
        if (held.isEmpty() || !(held.getItem() instanceof IAmmo)) {
            return;
        }

        if (input.getItem() instanceof IAmmoBox) {
            // The fill is computed inside the supplier; offer returns empty when fill yields null.
            event.addRecipe(
                    () -> offer(FILL_RECIPE_ID, Operation.FILL, input, held, fill(deployer, level, input, held)),
                    FALLBACK_PRIORITY);
            return;
        }
        if (!AllItems.COPPER_SHEET.isIn(input)) {
            return;
        }

        // This is null when the held ammo has an empty, unknown or malformed id; template then
        // returns null and nothing is offered.
        ResourceLocation caliber = loadedCaliber(held);
        Batch batch = template(input, held, caliber);
        if (batch == null) {
            return;
        }
        // When the recipe Create already selected is the bundled template for this caliber, with
        // the same output, the dynamic recipe is added at that template's priority instead of the
        // fallback one.
        int priority = isBundledTemplate(event.getRecipe(), caliber, batch.output())
                ? BUILTIN_TEMPLATE_PRIORITY
                : FALLBACK_PRIORITY;
        event.addRecipe(
                () -> offer(TEMPLATE_RECIPE_ID, Operation.TEMPLATE, input, held, batch),
                priority);
    }

    private static boolean isBundledTemplate(RecipeHolder<?> selected, ResourceLocation caliber, ItemStack output) {
        // It is the bundled template only if it consumes the held item, the caliber namespace is
        // tacz, and the id matches the expected path; for example, tacz:x expects
        // sentrymechanicalarm:deploying/ammo_template/x.
        if (selected == null || !(selected.value() instanceof DeployerApplicationRecipe recipe)
                || recipe.shouldKeepHeldItem()
                || !caliber.getNamespace().equals("tacz")
                || !selected.id().equals(ResourceLocation.fromNamespaceAndPath(
                "sentrymechanicalarm", "deploying/ammo_template/" + caliber.getPath()))) {
            return false;
        }

        List<ProcessingOutput> results = recipe.getRollableResults();
        // It must also have exactly one guaranteed output equal to one item of the batch output.
        return results.size() == 1
                && results.getFirst().getChance() == 1.0f
                && ItemStack.matches(results.getFirst().getStack(), output.copyWithCount(1));
    }

    private static Optional<RecipeHolder<BatchRecipe>> offer(
            ResourceLocation id, Operation operation, ItemStack input, ItemStack held, Batch batch) {
        if (batch == null) {
            return Optional.empty();
        }

        // The recipe requires the input and held item types and yields the precomputed output;
        // applyBatch recomputes the output anyway.
        BatchRecipe recipe = new ItemApplicationRecipe.Builder<BatchRecipe>(
                params -> new BatchRecipe(params, operation), id)
                .require(input.getItem())
                .require(held.getItem())
                .output(batch.output())
                .build();
        return Optional.of(new RecipeHolder<>(id, recipe));
    }

    /**
     * Carries the operation so that applyBatch knows which batch to recompute.
     */
    public static final class BatchRecipe extends DeployerApplicationRecipe {
        private final Operation operation;

        private BatchRecipe(ItemApplicationRecipeParams params, Operation operation) {
            super(params);
            this.operation = operation;
        }
    }

    /**
     * Applies the batch to the transported stack only and consumes the matching
     * amount of the held ammo.
     */
    public static void applyBatch(
            TransportedItemStack transported, TransportedItemStackHandlerBehaviour handler,
            DeployerBlockEntity deployer, BatchRecipe recipe) {
        // A server level and the deployer's player are both required; the held stack is that
        // player's main-hand item.
        if (!(deployer.getLevel() instanceof ServerLevel level) || deployer.getPlayer() == null) {
            return;
        }

        ItemStack held = deployer.getPlayer().getMainHandItem();
        // Every centered item is visited, but only the transported stack passed in is converted.
        handler.handleCenteredProcessingOnAllItems(0.51f, candidate -> {
            if (candidate != transported) {
                return TransportedItemStackHandlerBehaviour.TransportedResult.doNothing();
            }

            ItemStack input = candidate.stack;
            // The batch is recomputed because the stacks may have changed since the recipe search.
            Batch batch = switch (recipe.operation) {
                case FILL -> fill(deployer, level, input, held);
                case TEMPLATE -> template(input, held, loadedCaliber(held));
            };
            if (batch == null) {
                return TransportedItemStackHandlerBehaviour.TransportedResult.doNothing();
            }

            // The output starts without fan processing progress.
            TransportedItemStack output = candidate.copy();
            output.clearFanProcessingData();
            output.stack = batch.output();
            TransportedItemStackHandlerBehaviour.TransportedResult result;
            // When the whole input is used, it is replaced by the output; otherwise a remainder
            // stays beside it. For example, 10 sheets with 4 held rounds leave 6 sheets plus 4
            // unfinished ammo.
            if (batch.inputCount() == input.getCount()) {
                result = TransportedItemStackHandlerBehaviour.TransportedResult.convertTo(output);
            } else {
                TransportedItemStack remainder = candidate.copy();
                remainder.stack.shrink(batch.inputCount());
                result = TransportedItemStackHandlerBehaviour.TransportedResult.convertTo(List.of(remainder, output));
            }
            // Cooldowns are recorded only for fills on belts, keyed by the new box stack and
            // ending BELT_FILL_COOLDOWN after the current game time.
            if (recipe.operation == Operation.FILL && handler.blockEntity instanceof BeltBlockEntity) {
                RECENT_BELT_FILLS.put(output.stack, new BeltFill(
                        new WeakReference<>(deployer), level.getGameTime() + BELT_FILL_COOLDOWN));
            }
            // The held ammo shrinks only after a batch succeeds.
            held.shrink(batch.heldCount());
            deployer.notifyUpdate();
            return result;
        });
    }

    /**
     * Returns null while the same deployer is still cooling down for this exact box, or when
     * AmmoBoxRules leaves the box unchanged. A successful fill uses one box and fill.rounds() held
     * rounds.
     */
    private static Batch fill(DeployerBlockEntity deployer, ServerLevel level, ItemStack box, ItemStack held) {
        BeltFill previous = RECENT_BELT_FILLS.get(box);
        if (previous != null && previous.deployer().get() == deployer && previous.until() > level.getGameTime()) {
            return null;
        }

        AmmoBoxRules.Transfer fill = AmmoBoxRules.fill(box, held);
        if (ItemStack.matches(box, fill.box())) {
            return null;
        }
        return new Batch(fill.box(), 1, fill.rounds());
    }

    /**
     * Uses one sheet and one held round per unfinished ammo, so 3 sheets with 64 rounds give 3
     * items.
     */
    private static Batch template(ItemStack input, ItemStack held, ResourceLocation caliber) {
        if (input.isEmpty() || !AllItems.COPPER_SHEET.isIn(input) || caliber == null) {
            return null;
        }
        int count = Math.min(input.getCount(), held.getCount());
        return new Batch(UnfinishedAmmoItem.createStack(caliber, count), count, count);
    }

    /**
     * Returns null for empty or non-ammo stacks, a missing or empty id, an id absent from TaCZ's
     * common ammo index, or a malformed id.
     */
    private static ResourceLocation loadedCaliber(ItemStack stack) {
        if (stack.isEmpty() || !(stack.getItem() instanceof IAmmo ammo)) {
            return null;
        }
        try {
            ResourceLocation id = ammo.getAmmoId(stack);
            return id != null
                    && !DefaultAssets.EMPTY_AMMO_ID.equals(id)
                    && TimelessAPI.getCommonAmmoIndex(id).isPresent()
                    ? id : null;
        } catch (ResourceLocationException invalidAmmoStack) {
            return null;
        }
    }

    /** Which batch a {@link BatchRecipe} performs when applied. */
    private enum Operation {
        FILL,
        TEMPLATE
    }

    /**
     * The output stack, and how many input items and held items it consumes.
     */
    private record Batch(ItemStack output, int inputCount, int heldCount) {
    }

    /**
     * The weak reference keeps the map from holding the deployer alive; until is a game time.
     */
    private record BeltFill(WeakReference<DeployerBlockEntity> deployer, long until) {
    }
}
