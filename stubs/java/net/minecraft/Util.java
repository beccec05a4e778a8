// Stand-in for Minecraft: misc helpers
package net.minecraft;
import java.util.function.LongSupplier;
import net.minecraft.resources.ResourceLocation;
public final class Util {
	public static LongSupplier clock = () -> System.nanoTime() / 1_000_000L;
	public static long getMillis() { return clock.getAsLong(); }
	public static String makeDescriptionId(String type, ResourceLocation id) { return id == null ? type + ".unregistered_sadface" : type + "." + id.getNamespace() + "." + id.getPath().replace('/', '.'); }
}
