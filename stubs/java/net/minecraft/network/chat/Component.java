// Stand-in for Minecraft: chat text, literal or translatable
package net.minecraft.network.chat;
public interface Component {
	String getString();
	MutableComponent copy();
	static MutableComponent literal(String text) { return new MutableComponent(text, null, null, new Object[0]); }
	static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, null, args); }
	static MutableComponent translatableWithFallback(String key, String fallback) { return new MutableComponent(null, key, fallback, new Object[0]); }
}
