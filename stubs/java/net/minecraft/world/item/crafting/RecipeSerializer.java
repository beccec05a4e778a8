// Stand-in for Minecraft: reads and writes a recipe type
package net.minecraft.world.item.crafting;
import com.mojang.serialization.MapCodec;
public interface RecipeSerializer<T extends Recipe<?>> {
	MapCodec<T> codec();
}
