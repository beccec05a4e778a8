// Stand-in for NeoForge: registered kind of custom ingredient with its codec
package net.neoforged.neoforge.common.crafting;
import com.mojang.serialization.MapCodec;
public record IngredientType<T extends ICustomIngredient>(MapCodec<T> codec) {}
