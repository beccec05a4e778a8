/*
 * Registers a subtype interpreter with JEI so unfinished ammo stacks that carry different
 * AMMO_CALIBER components are listed as separate entries.
 */
package pelvavan.upo.sentrymechanicalarm.client.jei;

import pelvavan.upo.sentrymechanicalarm.recipe.SentryRecipeTypes;
import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;

import java.util.Objects;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.ingredients.subtypes.ISubtypeInterpreter;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.registration.ISubtypeRegistration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

@JeiPlugin
public final class SentryJeiPlugin implements IModPlugin {
    @Override
    public ResourceLocation getPluginUid() {
        return ResourceLocation.fromNamespaceAndPath("sentrymechanicalarm", "jei");
    }

    @Override
    public void registerItemSubtypes(ISubtypeRegistration registration) {
        registration.registerSubtypeInterpreter(SentryRegistry.UNFINISHED_AMMO.get(), new ISubtypeInterpreter<>() {
            @Override
            public @Nullable ResourceLocation getSubtypeData(ItemStack stack, UidContext context) {
                // Stacks without a caliber component yield null, so they all share one subtype.
                return stack.get(SentryRecipeTypes.AMMO_CALIBER);
            }

            @Override
            public String getLegacyStringSubtypeInfo(ItemStack stack, UidContext context) {
                // The legacy string form is the caliber id's text, with an empty string when the
                // stack has no caliber.
                return Objects.toString(getSubtypeData(stack, context), "");
            }
        });
    }
}
