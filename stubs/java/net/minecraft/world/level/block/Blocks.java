// Stand-in for Minecraft: the vanilla blocks the mod names
package net.minecraft.world.level.block;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
public final class Blocks {
	public static final Block AIR = register("air"), TARGET = register("target");
	private static Block register(String id) { return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), new Block(BlockBehaviour.Properties.of())); }
}
