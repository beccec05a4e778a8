// Stand-in for Minecraft: text with appended parts and formatting
package net.minecraft.network.chat;
import java.util.*;
import net.minecraft.ChatFormatting;
public class MutableComponent implements Component {
	private final String text, key, fallback;
	private final Object[] args;
	private final List<Component> siblings = new ArrayList<>();
	private final Set<ChatFormatting> style = EnumSet.noneOf(ChatFormatting.class);
	MutableComponent(String text, String key, String fallback, Object[] args) { this.text = text; this.key = key; this.fallback = fallback; this.args = args; }
	public MutableComponent append(String s) { return append(Component.literal(s)); }
	public MutableComponent append(Component c) { siblings.add(c); return this; }
	public MutableComponent withStyle(ChatFormatting f) { style.add(f); return this; }
	public String getString() {
		// A translatable part yields its fallback or key with its arguments left out, unlike
		// Minecraft, which resolves the translation and fills in the arguments.
		StringBuilder b = new StringBuilder(text != null ? text : fallback != null ? fallback : key);
		for (Component c : siblings) b.append(c.getString());
		return b.toString();
	}
	public MutableComponent copy() { MutableComponent c = new MutableComponent(text, key, fallback, args); c.siblings.addAll(siblings); c.style.addAll(style); return c; }
	public boolean equals(Object o) {
		return o instanceof MutableComponent c && Objects.equals(text, c.text) && Objects.equals(key, c.key) && Objects.equals(fallback, c.fallback)
			&& Arrays.deepEquals(args, c.args) && siblings.equals(c.siblings) && style.equals(c.style);
	}
	public int hashCode() { return Objects.hash(text, key, siblings); }
	public String toString() { return getString(); }
}
