// Stand-in for DataFixerUpper: codec for fields inside a compound tag
package com.mojang.serialization;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.*;
import net.minecraft.nbt.CompoundTag;
public interface MapCodec<A> {
	void encode(A value, CompoundTag into);
	A decode(CompoundTag from);
	static <A> MapCodec<A> of(BiConsumer<? super A, CompoundTag> encoder, Function<CompoundTag, ? extends A> decoder) {
		return new MapCodec<>() { public void encode(A v, CompoundTag t) { encoder.accept(v, t); } public A decode(CompoundTag t) { return decoder.apply(t); } };
	}
	/**
	 * A non-compound tag throws ClassCastException here, where DataFixerUpper returns a DataResult
	 * error.
	 */
	default Codec<A> codec() { return Codec.of(v -> { CompoundTag t = new CompoundTag(); encode(v, t); return t; }, t -> decode((CompoundTag) t)); }
	default <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) { return of((b, t) -> encode(from.apply(b), t), t -> to.apply(decode(t))); }
	default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }
}
