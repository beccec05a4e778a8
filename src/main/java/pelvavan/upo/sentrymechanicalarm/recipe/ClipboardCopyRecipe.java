/*
 * Crafting recipe that copies a fire control permit from one written clipboard onto blank ones.
 * matches, assemble and getRemainingItems each rescan the grid through source, so all three agree
 * on the written slot. assemble makes one clipboard per blank carrying the copied permit.
 * getRemainingItems puts one written clipboard back in its slot.
 */
package pelvavan.upo.sentrymechanicalarm.recipe;

import pelvavan.upo.sentrymechanicalarm.firecontrol.PermitData;
import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/** One written clipboard and any number of blank ones: the blanks get its permit, and it stays in the grid. */
public final class ClipboardCopyRecipe extends CustomRecipe {
    public ClipboardCopyRecipe(CraftingBookCategory category) {
        super(category);
    }

    /** The written clipboard's slot, or -1 unless the grid holds exactly one and at least one blank, nothing else. */
    private static int source(CraftingInput input) {
        int source = -1;
        boolean blank = false;
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (stack.isEmpty()) {
                continue;
            }
            if (!stack.is(SentryRegistry.FIRE_CONTROL_CLIPBOARD)) {
                return -1;
            }
            // A clipboard is blank when its permit reads equal to PermitData.EMPTY; any number of
            // blanks may appear.
            if (PermitData.read(stack).equals(PermitData.EMPTY)) {
                blank = true;
            } else if (source >= 0) {
                return -1;
            } else {
                source = i;
            }
        }
        // Example: one written and two blanks give the written slot; a lone written clipboard
        // gives -1, since blank stays false.
        return blank ? source : -1;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return source(input) >= 0;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        int source = source(input);
        if (source < 0) {
            return ItemStack.EMPTY;
        }
        // ingredientCount counts the non-empty slots, so one written and three blanks give a stack
        // of 3.
        ItemStack result = new ItemStack(SentryRegistry.FIRE_CONTROL_CLIPBOARD.get(), input.ingredientCount() - 1);
        PermitData.read(input.getItem(source)).write(result);
        return result;
    }

    @Override
    public NonNullList<ItemStack> getRemainingItems(CraftingInput input) {
        NonNullList<ItemStack> remaining = NonNullList.withSize(input.size(), ItemStack.EMPTY);
        int source = source(input);
        if (source >= 0) {
            // The written clipboard comes back as a single item with its data, so the copy does
            // not use it up.
            remaining.set(source, input.getItem(source).copyWithCount(1));
        }
        return remaining;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // A copy needs one written and one blank clipboard, so a 1x1 grid can never hold it.
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return SentryRecipeTypes.CLIPBOARD_COPY.get();
    }
}
