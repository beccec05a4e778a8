// Stand-in for NeoForge: collects entries and registers them when RegisterEvent is posted on the mod bus
package net.neoforged.neoforge.registries;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
public class DeferredRegister<T> {
	private final ResourceKey<? extends Registry<T>> registryKey;
	private final String namespace;
	private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
	private boolean bound;
	protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) { this.registryKey = registryKey; this.namespace = namespace; }
	public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) { return new DeferredRegister<>(registryKey, namespace); }
	public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
		if (bound) throw new IllegalStateException("Register already bound: " + registryKey.location());
		ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, name);
		if (entries.keySet().stream().anyMatch(holder -> holder.id.equals(id))) throw new IllegalArgumentException("Duplicate entry " + id);
		DeferredHolder<T, I> holder = createHolder(id);
		entries.put(holder, supplier);
		return holder;
	}
	protected <I extends T> DeferredHolder<T, I> createHolder(ResourceLocation id) { return new DeferredHolder<>(id); }
	public void register(IEventBus modBus) {
		EventPriority priority = registryKey.equals(Registries.DATA_COMPONENT_TYPE) ? EventPriority.HIGHEST
				: registryKey.equals(Registries.BLOCK) ? EventPriority.HIGH : EventPriority.NORMAL;
		// NeoForge posts RegisterEvent once per registry in a fixed order, and each register acts
		// only for its own key. Here one event binds every register, and listener priority puts
		// data components first and blocks next.
		modBus.addListener(priority, RegisterEvent.class, event -> bind());
	}
	@SuppressWarnings("unchecked")
	private void bind() {
		if (bound) return;
		Objects.requireNonNull(NeoForgeRegistries.INGREDIENT_TYPES);
		Registry<T> registry = (Registry<T>) BuiltInRegistries.REGISTRY.get(registryKey.location());
		if (registry == null) throw new IllegalStateException("Unknown registry " + registryKey.location());
		entries.forEach((holder, supplier) -> holder.bind(Registry.register(registry, holder.id, supplier.get())));
		bound = true;
	}
}
