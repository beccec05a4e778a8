// Stand-in for NeoForge: registries NeoForge adds
package net.neoforged.neoforge.registries;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.crafting.IngredientType;
public final class NeoForgeRegistries {
	/**
	 * A plain registry here; NeoForge builds it to be synced to clients.
	 */
	public static final Registry<IngredientType<?>> INGREDIENT_TYPES = new MappedRegistry<>(Keys.INGREDIENT_TYPES);
	public static final class Keys {
		public static final ResourceKey<Registry<IngredientType<?>>> INGREDIENT_TYPES =
				ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "ingredient_type"));
	}
}
