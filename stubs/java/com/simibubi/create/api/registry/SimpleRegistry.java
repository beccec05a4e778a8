// Stand-in for Create: registry of values keyed by an object (block, item)
package com.simibubi.create.api.registry;
import java.util.*;
public final class SimpleRegistry<K, V> {
	private final Map<K, V> values = new HashMap<>();
	public void register(K key, V value) { values.put(key, value); }
	public V get(K key) { return values.get(key); }
}
