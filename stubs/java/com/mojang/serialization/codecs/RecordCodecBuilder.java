// Stand-in for DataFixerUpper: builds record codecs from getter fields
package com.mojang.serialization.codecs;
import com.mojang.serialization.*;
import java.util.List;
import java.util.function.*;
import net.minecraft.nbt.CompoundTag;
public final class RecordCodecBuilder<O, F> {
	private final MapCodec<F> codec;
	private final Function<O, F> getter;
	public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) { this.codec = codec; this.getter = getter; }
	public static <O> Codec<O> create(Function<Instance<O>, ? extends MapCodec<O>> builder) { return mapCodec(builder).codec(); }
	public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends MapCodec<O>> builder) { return builder.apply(new Instance<>()); }
	private void write(O value, CompoundTag into) { codec.encode(getter.apply(value), into); }
	private static <O> MapCodec<O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> make) {
		// Fields are written in group order into one compound and decoded into an array for the
		// constructor. A failing field throws instead of yielding a DataResult as in
		// DataFixerUpper.
		return MapCodec.of((v, t) -> fields.forEach(f -> f.write(v, t)), t -> make.apply(fields.stream().map(f -> f.codec.decode(t)).toArray()));
	}
	public static final class Instance<O> {
		public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) { return new P2<>(a, b); }
	}
	public record P2<O, A, B>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
		public MapCodec<O> apply(Instance<O> instance, BiFunction<A, B, O> make) { return build(List.of(a, b), v -> make.apply((A) v[0], (B) v[1])); }
	}
}
