// Stand-in for DataFixerUpper: codec to and from NBT tags
package com.mojang.serialization;
import java.util.*;
import java.util.function.Function;
import net.minecraft.nbt.*;
/**
 * This stub encodes straight to NBT and throws on malformed input (a failed cast or a missing
 * key). DataFixerUpper instead works over any DynamicOps and reports failures as a DataResult
 * error.
 */
public interface Codec<A> {
	Tag encode(A value);
	A decode(Tag tag);
	static <A> Codec<A> of(Function<? super A, ? extends Tag> encoder, Function<? super Tag, ? extends A> decoder) {
		return new Codec<>() { public Tag encode(A v) { return encoder.apply(v); } public A decode(Tag t) { return decoder.apply(t); } };
	}
	Codec<String> STRING = of(StringTag::valueOf, t -> ((StringTag) t).value());
	Codec<Boolean> BOOL = of(b -> ByteTag.valueOf((byte) (b ? 1 : 0)), t -> ((NumericTag) t).getAsByte() != 0);
	default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) { return of(s -> encode(from.apply(s)), t -> to.apply(decode(t))); }
	default Codec<List<A>> listOf() {
		return of(l -> { ListTag t = new ListTag(); for (A a : l) t.add(encode(a)); return t; }, t -> ((ListTag) t).stream().map(this::decode).toList());
	}
	default MapCodec<A> fieldOf(String name) {
		return MapCodec.of((v, t) -> t.put(name, encode(v)), t -> decode(Objects.requireNonNull(t.get(name), () -> "No key " + name)));
	}
	default MapCodec<Optional<A>> optionalFieldOf(String name) {
		return MapCodec.of((v, t) -> v.ifPresent(a -> t.put(name, encode(a))), t -> Optional.ofNullable(t.get(name)).map(this::decode));
	}
	default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
		return optionalFieldOf(name).xmap(o -> o.orElse(defaultValue), a -> Objects.equals(a, defaultValue) ? Optional.empty() : Optional.of(a));
	}
	default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type, Function<? super A, ? extends MapCodec<? extends E>> codec) {
		return MapCodec.<E>of((v, t) -> { A k = type.apply(v); t.put(typeKey, encode(k)); ((MapCodec<E>) codec.apply(k)).encode(v, t); },
			t -> codec.apply(fieldOf(typeKey).decode(t)).decode(t)).codec();
	}
}
