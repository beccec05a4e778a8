// Stand-in for Minecraft: a map-backed registry that lists itself in the root registry
package net.minecraft.core;
import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
public class MappedRegistry<T> implements Registry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
	private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
	public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
		this.key = key;
		if (BuiltInRegistries.REGISTRY != null) Registry.register(BuiltInRegistries.REGISTRY, key.location(), this);
	}
	void add(ResourceLocation id, T value) {
		// Registering an id a second time replaces the old value, whereas Minecraft rejects a
		// duplicate id.
		T old = byId.put(id, value);
		if (old != null) byValue.remove(old);
		byValue.put(value, id);
	}
	public ResourceKey<? extends Registry<T>> key() { return key; }
	public ResourceLocation getKey(T value) { return byValue.get(value); }
	public T get(ResourceLocation id) { return byId.get(id); }
	public Iterator<T> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }
}
