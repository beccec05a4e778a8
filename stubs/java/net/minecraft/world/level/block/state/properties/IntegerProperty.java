// Stand-in for Minecraft: integer range block state property
package net.minecraft.world.level.block.state.properties;
import java.util.List;
import java.util.stream.IntStream;
public final class IntegerProperty extends Property<Integer> {
	private final List<Integer> values;
	/**
	 * Unlike Minecraft, accepts any range; Minecraft throws for min below 0 or max not above min.
	 */
	private IntegerProperty(String name, int min, int max) { super(name, Integer.class); values = IntStream.rangeClosed(min, max).boxed().toList(); }
	public static IntegerProperty create(String name, int min, int max) { return new IntegerProperty(name, min, max); }
	public List<Integer> getPossibleValues() { return values; }
}
