// Stand-in for the game: the data-pack recipes a server loads, and crafting from a grid
package standin;
import com.google.gson.*;
import java.io.Reader;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.*;
public final class Crafting {
	private Crafting() {}
	static void loadRecipes(MinecraftServer server) {
		List<RecipeHolder<?>> recipes = new ArrayList<>(server.getRecipeManager().getRecipes());
		try {
			for (URL url : Collections.list(Crafting.class.getClassLoader().getResources("data"))) {
				if (!url.getProtocol().equals("file")) continue;
				Path root = Path.of(url.toURI());
				try (var files = Files.walk(root)) {
					// Only data folders on the file system are read, so recipes inside jars, which
					// the game loads, are skipped.
					for (Path file : files.filter(f -> f.getNameCount() > root.getNameCount() + 2 && f.toString().endsWith(".json")).toList()) {
						Path rel = root.relativize(file);
						if (!rel.getName(1).toString().equals("recipe")) continue;
						JsonObject json;
						try (Reader reader = Files.newBufferedReader(file)) { json = JsonParser.parseReader(reader).getAsJsonObject(); }
						RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(json.get("type").getAsString()));
						String path = rel.subpath(2, rel.getNameCount()).toString().replace('\\', '/');
						// Recipe JSON is converted to NBT before decoding, with whole numbers as
						// ints, and unknown types are skipped, whereas the game decodes the JSON
						// itself.
						if (serializer != null) recipes.add(new RecipeHolder<>(ResourceLocation.fromNamespaceAndPath(rel.getName(0).toString(), path.substring(0, path.length() - 5)), serializer.codec().decode((CompoundTag) nbt(json))));
					}
				}
			}
		} catch (Exception e) { throw new IllegalStateException("recipes not loaded", e); }
		server.getRecipeManager().replaceRecipes(recipes);
	}
	private static Tag nbt(JsonElement json) {
		if (json instanceof JsonObject object) { CompoundTag tag = new CompoundTag(); object.entrySet().forEach(e -> tag.put(e.getKey(), nbt(e.getValue()))); return tag; }
		if (json instanceof JsonArray array) { ListTag list = new ListTag(); array.forEach(e -> list.add(nbt(e))); return list; }
		JsonPrimitive value = json.getAsJsonPrimitive();
		if (value.isBoolean()) return ByteTag.valueOf((byte) (value.getAsBoolean() ? 1 : 0));
		if (!value.isNumber()) return StringTag.valueOf(value.getAsString());
		double number = value.getAsDouble();
		return number == (int) number ? IntTag.valueOf((int) number) : FloatTag.valueOf((float) number);
	}
	public static ItemStack craft(ServerLevel level, int width, List<ItemStack> grid) {
		int height = grid.size() / width;
		CraftingInput input = CraftingInput.of(width, height, grid);
		for (RecipeHolder<?> holder : level.getRecipeManager().getRecipes()) {
			// Only CustomRecipe entries are tried and the first match wins, so shaped and
			// shapeless recipes, which a crafting table uses, never craft here.
			if (!(holder.value() instanceof CustomRecipe recipe) || !recipe.canCraftInDimensions(width, height) || !recipe.matches(input, level)) continue;
			ItemStack result = recipe.assemble(input, level.registryAccess());
			NonNullList<ItemStack> left = recipe.getRemainingItems(input);
			for (int i = 0; i < grid.size(); i++) {
				grid.get(i).shrink(1);
				if (left.get(i).isEmpty()) continue;
				if (grid.get(i).isEmpty()) grid.set(i, left.get(i));
				else if (ItemStack.isSameItemSameComponents(grid.get(i), left.get(i))) grid.get(i).grow(left.get(i).getCount());
			}
			return result;
		}
		return ItemStack.EMPTY;
	}
}
