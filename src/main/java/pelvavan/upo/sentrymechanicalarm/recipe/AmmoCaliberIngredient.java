/*
 * Recipe ingredient that accepts an ammo stack only when the ammo id read from that stack equals
 * the stored caliber. CODEC reads and writes that single "caliber" field, and getType links the
 * record to the ingredient type that SentryRecipeTypes registers with this codec.
 */
package pelvavan.upo.sentrymechanicalarm.recipe;

import com.mojang.serialization.MapCodec;
import com.tacz.guns.api.item.IAmmo;
import com.tacz.guns.api.item.builder.AmmoItemBuilder;

import java.util.stream.Stream;

import net.minecraft.ResourceLocationException;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.crafting.ICustomIngredient;
import net.neoforged.neoforge.common.crafting.IngredientType;

/**
 * Matches any TaCZ ammo item whose caliber is {@link #caliber}.
 */
public record AmmoCaliberIngredient(ResourceLocation caliber) implements ICustomIngredient {
    static final MapCodec<AmmoCaliberIngredient> CODEC = ResourceLocation.CODEC
            .fieldOf("caliber")
            .xmap(AmmoCaliberIngredient::new, AmmoCaliberIngredient::caliber);

    @Override
    public boolean test(ItemStack stack) {
        // Empty stacks and items that are not TaCZ ammo never match.
        if (stack.isEmpty() || !(stack.getItem() instanceof IAmmo ammo)) {
            return false;
        }
        try {
            return caliber.equals(ammo.getAmmoId(stack));
        } catch (ResourceLocationException invalidAmmoStack) {
            return false;
        }
    }

    @Override
    public Stream<ItemStack> getItems() {
        // Builds one ammo stack of this caliber, for display only.
        return Stream.of(AmmoItemBuilder.create().setId(caliber).setCount(1).build());
    }

    @Override
    public boolean isSimple() {
        // Returning false makes NeoForge call test on each stack, because the match depends on
        // stack data, not just the item.
        return false;
    }

    @Override
    public IngredientType<?> getType() {
        return SentryRecipeTypes.TACZ_AMMO.get();
    }
}
