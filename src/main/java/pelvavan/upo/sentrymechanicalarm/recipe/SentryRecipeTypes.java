/*
 * Declares this mod's deferred registries for a data component, an ingredient type and a recipe
 * serializer. AMMO_CALIBER stores a caliber id on item stacks; the cutting recipes read it from
 * their outputs. TACZ_AMMO ties AmmoCaliberIngredient's codec to an ingredient type, and
 * CLIPBOARD_COPY serializes ClipboardCopyRecipe as a simple crafting recipe. register must attach
 * all three registries to the mod event bus before any holder is read.
 */
package pelvavan.upo.sentrymechanicalarm.recipe;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.crafting.IngredientType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class SentryRecipeTypes {
    private static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "sentrymechanicalarm");
    private static final DeferredRegister<IngredientType<?>> INGREDIENTS =
            DeferredRegister.create(NeoForgeRegistries.Keys.INGREDIENT_TYPES, "sentrymechanicalarm");
    private static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "sentrymechanicalarm");

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<ClipboardCopyRecipe>> CLIPBOARD_COPY =
            SERIALIZERS.register("clipboard_copy",
                    () -> new SimpleCraftingRecipeSerializer<>(ClipboardCopyRecipe::new));

    /**
     * The persistent codec saves the caliber with the stack, and the stream codec sends it to
     * clients.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ResourceLocation>> AMMO_CALIBER =
            COMPONENTS.register("ammo_caliber", () -> DataComponentType.<ResourceLocation>builder()
                    .persistent(ResourceLocation.CODEC)
                    .networkSynchronized(ResourceLocation.STREAM_CODEC)
                    .build());

    /**
     * AmmoCaliberIngredient.getType returns this holder's value, so this registration must happen
     * before that ingredient is used.
     */
    static final DeferredHolder<IngredientType<?>, IngredientType<AmmoCaliberIngredient>> TACZ_AMMO =
            INGREDIENTS.register("tacz_ammo", () -> new IngredientType<>(AmmoCaliberIngredient.CODEC));

    private SentryRecipeTypes() {
    }

    /**
     * Each registry has to be attached here, or its holders never get a value.
     */
    public static void register(IEventBus modBus) {
        COMPONENTS.register(modBus);
        INGREDIENTS.register(modBus);
        SERIALIZERS.register(modBus);
    }
}
