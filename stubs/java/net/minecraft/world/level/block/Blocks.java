// Stand-in for Minecraft: the vanilla blocks the mod names
package net.minecraft.world.level.block;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
public final class Blocks {
	/**
	 * TARGET is a plain Block here; Minecraft's target block emits redstone when hit.
	 */
	public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of())), TARGET = register("target", new Block(BlockBehaviour.Properties.of())),
		CHEST = register("chest", new ChestBlock(BlockBehaviour.Properties.of()));
	private static Block register(String id, Block block) { return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block); }
}
