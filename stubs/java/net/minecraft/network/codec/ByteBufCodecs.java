// Stand-in for Minecraft: stream codecs for plain values over Netty buffers
package net.minecraft.network.codec;
import com.mojang.serialization.Codec;
import io.netty.buffer.*;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.Optional;
import net.minecraft.nbt.Tag;
public interface ByteBufCodecs {
	StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
	StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of((b, v) -> {
		int i = v;
		for (; (i & ~0x7F) != 0; i >>>= 7) b.writeByte(i & 0x7F | 0x80);
		b.writeByte(i);
	}, b -> {
		int r = 0;
		for (int s = 0; ; s += 7) {
			if (s > 28) throw new IllegalStateException("VarInt too big");
			byte x = b.readByte();
			r |= (x & 0x7F) << s;
			if ((x & 0x80) == 0) return r;
		}
	});
	StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((b, s) -> {
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		VAR_INT.encode(b, bytes.length);
		b.writeBytes(bytes);
	}, b -> {
		// No length limit is checked, unlike Minecraft, which rejects strings over 32767
		// characters.
		int n = VAR_INT.decode(b);
		String s = b.toString(b.readerIndex(), n, StandardCharsets.UTF_8);
		b.skipBytes(n);
		return s;
	});
	StreamCodec<ByteBuf, Tag> TAG = StreamCodec.of((b, t) -> {
		try { b.writeByte(t.getId()); t.write(new ByteBufOutputStream(b)); } catch (IOException e) { throw new UncheckedIOException(e); }
	}, b -> {
		// No size limit applies here, unlike Minecraft, which caps NBT read from the network.
		try { return Tag.read(b.readByte(), new ByteBufInputStream(b)); } catch (IOException e) { throw new UncheckedIOException(e); }
	});
	static <T> StreamCodec<ByteBuf, T> fromCodec(Codec<T> codec) { return TAG.map(codec::decode, codec::encode); }
	static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> codec) {
		return StreamCodec.of((b, o) -> { b.writeBoolean(o.isPresent()); o.ifPresent(v -> codec.encode(b, v)); }, b -> b.readBoolean() ? Optional.of(codec.decode(b)) : Optional.empty());
	}
}
