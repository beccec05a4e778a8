// Stand-in for Minecraft: buffer encoder and decoder pair
package net.minecraft.network.codec;
import java.util.function.*;
public interface StreamCodec<B, V> {
	V decode(B buf);
	void encode(B buf, V value);
	static <B, V> StreamCodec<B, V> of(BiConsumer<B, V> encoder, Function<B, V> decoder) {
		return new StreamCodec<>() { public V decode(B b) { return decoder.apply(b); } public void encode(B b, V v) { encoder.accept(b, v); } };
	}
	default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) { return of((b, o) -> encode(b, from.apply(o)), b -> to.apply(decode(b))); }
	interface F3<A, B, C, R> { R apply(A a, B b, C c); }
	interface F4<A, B, C, D, R> { R apply(A a, B b, C c, D d); }
	interface F5<A, B, C, D, E, R> { R apply(A a, B b, C c, D d, E e); }
	interface F6<A, B, C, D, E, F, R> { R apply(A a, B b, C c, D d, E e, F f); }
	private static <B, C> StreamCodec<B, C> build(Function<Object[], C> make, Object... parts) {
		return of((b, c) -> { for (int i = 0; i < parts.length; i += 2) ((StreamCodec) parts[i]).encode(b, ((Function) parts[i + 1]).apply(c)); },
			b -> { Object[] a = new Object[parts.length / 2]; for (int i = 0; i < a.length; i++) a[i] = ((StreamCodec) parts[2 * i]).decode(b); return make.apply(a); });
	}
	static <B, C, T1, T2> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2, BiFunction<T1, T2, C> f) {
		return build(a -> f.apply((T1) a[0], (T2) a[1]), c1, g1, c2, g2);
	}
	static <B, C, T1, T2, T3> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2, StreamCodec<? super B, T3> c3, Function<C, T3> g3, F3<T1, T2, T3, C> f) {
		return build(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2]), c1, g1, c2, g2, c3, g3);
	}
	static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2, StreamCodec<? super B, T3> c3, Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4, F4<T1, T2, T3, T4, C> f) {
		return build(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3]), c1, g1, c2, g2, c3, g3, c4, g4);
	}
	static <B, C, T1, T2, T3, T4, T5> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2, StreamCodec<? super B, T3> c3, Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4, StreamCodec<? super B, T5> c5, Function<C, T5> g5, F5<T1, T2, T3, T4, T5, C> f) {
		return build(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4]), c1, g1, c2, g2, c3, g3, c4, g4, c5, g5);
	}
	static <B, C, T1, T2, T3, T4, T5, T6> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2, StreamCodec<? super B, T3> c3, Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4, StreamCodec<? super B, T5> c5, Function<C, T5> g5, StreamCodec<? super B, T6> c6, Function<C, T6> g6, F6<T1, T2, T3, T4, T5, T6, C> f) {
		return build(a -> f.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5]), c1, g1, c2, g2, c3, g3, c4, g4, c5, g5, c6, g6);
	}
}
