// Stand-in for Minecraft: an item data component type with its codecs
package net.minecraft.core.component;
import com.mojang.serialization.Codec;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
public final class DataComponentType<T> {
	private Codec<T> codec;
	private StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec;
	public Codec<T> codec() { return codec; }
	public StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec() { return streamCodec; }
	public static <T> Builder<T> builder() { return new Builder<>(); }
	public static final class Builder<T> {
		private final DataComponentType<T> type = new DataComponentType<>();
		public Builder<T> persistent(Codec<T> codec) { type.codec = codec; return this; }
		public Builder<T> networkSynchronized(StreamCodec<? super RegistryFriendlyByteBuf, T> streamCodec) { type.streamCodec = streamCodec; return this; }
		/**
		 * Returns the type as set, so without networkSynchronized its stream codec stays null,
		 * unlike Minecraft, which then derives one from the persistent codec.
		 */
		public DataComponentType<T> build() { return type; }
	}
}
