// Stand-in for Minecraft: NBT compound tag with typed getters and setters
package net.minecraft.nbt;
import java.io.*;
import java.util.*;
import net.minecraft.core.UUIDUtil;
public final class CompoundTag implements Tag {
	/**
	 * Keeps insertion order for getAllKeys and write, unlike Minecraft, whose hash map gives no
	 * set key order.
	 */
	private final Map<String, Tag> tags = new LinkedHashMap<>();
	/**
	 * Accepts a null tag, unlike Minecraft, which throws IllegalArgumentException for one.
	 */
	public Tag put(String key, Tag tag) { return tags.put(key, tag); }
	public Tag get(String key) { return tags.get(key); }
	public void remove(String key) { tags.remove(key); }
	public boolean contains(String key) { return tags.containsKey(key); }
	public boolean contains(String key, int type) { Tag t = tags.get(key); return t != null && (t.getId() == type || type == TAG_ANY_NUMERIC && t instanceof NumericTag); }
	public Set<String> getAllKeys() { return tags.keySet(); }
	public boolean isEmpty() { return tags.isEmpty(); }
	public void putByte(String k, byte v) { put(k, ByteTag.valueOf(v)); }
	public void putBoolean(String k, boolean v) { putByte(k, (byte) (v ? 1 : 0)); }
	public void putInt(String k, int v) { put(k, IntTag.valueOf(v)); }
	public void putLong(String k, long v) { put(k, LongTag.valueOf(v)); }
	public void putFloat(String k, float v) { put(k, FloatTag.valueOf(v)); }
	public void putString(String k, String v) { put(k, StringTag.valueOf(v)); }
	public void putUUID(String k, UUID v) { put(k, new IntArrayTag(UUIDUtil.uuidToIntArray(v))); }
	private Optional<NumericTag> number(String k) { return tags.get(k) instanceof NumericTag n ? Optional.of(n) : Optional.empty(); }
	public byte getByte(String k) { return number(k).map(NumericTag::getAsByte).orElse((byte) 0); }
	public boolean getBoolean(String k) { return getByte(k) != 0; }
	public int getInt(String k) { return number(k).map(NumericTag::getAsInt).orElse(0); }
	public long getLong(String k) { return number(k).map(NumericTag::getAsLong).orElse(0L); }
	public float getFloat(String k) { return number(k).map(NumericTag::getAsFloat).orElse(0f); }
	public String getString(String k) { return tags.get(k) instanceof StringTag s ? s.value() : ""; }
	public boolean hasUUID(String k) { return tags.get(k) instanceof IntArrayTag a && a.getAsIntArray().length == 4; }
	public UUID getUUID(String k) { return UUIDUtil.uuidFromIntArray(((IntArrayTag) tags.get(k)).getAsIntArray()); }
	public CompoundTag getCompound(String k) { return tags.get(k) instanceof CompoundTag c ? c : new CompoundTag(); }
	public ListTag getList(String k, int type) { return tags.get(k) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag(); }
	public byte getId() { return TAG_COMPOUND; }
	public void write(DataOutput out) throws IOException {
		for (Map.Entry<String, Tag> e : tags.entrySet()) { out.writeByte(e.getValue().getId()); out.writeUTF(e.getKey()); e.getValue().write(out); }
		out.writeByte(TAG_END);
	}
	static CompoundTag read(DataInput in) throws IOException {
		CompoundTag c = new CompoundTag();
		for (byte id; (id = in.readByte()) != TAG_END; ) { String k = in.readUTF(); c.put(k, Tag.read(id, in)); }
		return c;
	}
	public CompoundTag copy() { CompoundTag c = new CompoundTag(); tags.forEach((k, v) -> c.put(k, v.copy())); return c; }
	public boolean equals(Object o) { return o instanceof CompoundTag c && tags.equals(c.tags); }
	public int hashCode() { return tags.hashCode(); }
	/**
	 * Gives Java map text such as {a=IntTag[value=1]}, unlike Minecraft, which prints SNBT such as
	 * {a:1}.
	 */
	public String toString() { return tags.toString(); }
}
