// Stand-in for NeoForge: registry entry that resolves once its register has bound
package net.neoforged.neoforge.registries;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
	final ResourceLocation id;
	private T value;
	protected DeferredHolder(ResourceLocation id) { this.id = id; }
	@Override public T get() {
		// Unbound entries throw IllegalStateException here, where NeoForge throws
		// NullPointerException.
		if (value == null) throw new IllegalStateException("Registry entry not bound yet: " + id);
		return value;
	}
	@Override public R value() { return get(); }
	@SuppressWarnings("unchecked")
	void bind(R registered) { value = (T) registered; }
}
