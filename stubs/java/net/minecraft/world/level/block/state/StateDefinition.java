// Stand-in for Minecraft: all states of a block
package net.minecraft.world.level.block.state;
import java.util.*;
import net.minecraft.world.level.block.state.properties.Property;
public class StateDefinition<O, S> {
	private final Map<Map<Property<?>, Comparable<?>>, S> states = new LinkedHashMap<>();
	private StateDefinition(O owner, List<Property<?>> properties, Factory<O, S> factory) {
		List<Map<Property<?>, Comparable<?>>> combos = List.of(Map.of());
		for (Property<?> p : properties) {
			List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
			for (Map<Property<?>, Comparable<?>> c : combos) for (Comparable<?> v : p.getPossibleValues()) { Map<Property<?>, Comparable<?>> m = new HashMap<>(c); m.put(p, v); next.add(Map.copyOf(m)); }
			combos = next;
		}
		for (Map<Property<?>, Comparable<?>> c : combos) states.put(c, factory.create(owner, c));
	}
	public S any() { return states.values().iterator().next(); }
	public S get(Map<Property<?>, Comparable<?>> values) { return states.get(values); }
	public interface Factory<O, S> { S create(O owner, Map<Property<?>, Comparable<?>> values); }
	public static class Builder<O, S> {
		private final O owner;
		private final List<Property<?>> properties = new ArrayList<>();
		public Builder(O owner) { this.owner = owner; }
		/**
		 * Duplicate properties are accepted here; Minecraft's builder throws on a repeated name.
		 */
		public Builder<O, S> add(Property<?>... added) { properties.addAll(List.of(added)); return this; }
		public StateDefinition<O, S> create(Factory<O, S> factory) { return new StateDefinition<>(owner, properties, factory); }
	}
}
