// Stand-in for Minecraft: a value with a serialized name
package net.minecraft.util;
import com.mojang.serialization.Codec;
import java.util.Arrays;
import java.util.function.Supplier;
public interface StringRepresentable {
	String getSerializedName();
	static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
		// Unknown names throw here; Minecraft's codec returns an error result.
		return Codec.STRING.xmap(s -> Arrays.stream(values.get()).filter(e -> e.getSerializedName().equals(s)).findFirst()
			.orElseThrow(() -> new IllegalStateException("Unknown element name: " + s)), StringRepresentable::getSerializedName);
	}
}
