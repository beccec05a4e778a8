// Stand-in for Minecraft: NBT list tag
package net.minecraft.nbt;
import java.io.*;
import java.util.*;
public final class ListTag extends AbstractList<Tag> implements Tag {
	private final List<Tag> list = new ArrayList<>();
	public Tag get(int i) { return list.get(i); }
	public int size() { return list.size(); }
	public Tag set(int i, Tag t) { return list.set(i, t); }
	/**
	 * Any tag type is accepted here, unlike Minecraft, whose ListTag throws when a tag's type
	 * differs from the list's.
	 */
	public void add(int i, Tag t) { list.add(i, t); }
	public Tag remove(int i) { return list.remove(i); }
	public CompoundTag getCompound(int i) { return i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
	public byte getElementType() { return list.isEmpty() ? TAG_END : list.get(0).getId(); }
	public byte getId() { return TAG_LIST; }
	public void write(DataOutput out) throws IOException { out.writeByte(getElementType()); out.writeInt(size()); for (Tag t : list) t.write(out); }
	static ListTag read(DataInput in) throws IOException { byte type = in.readByte(); int n = in.readInt(); ListTag l = new ListTag(); for (int i = 0; i < n; i++) l.add(Tag.read(type, in)); return l; }
	public ListTag copy() { ListTag l = new ListTag(); for (Tag t : list) l.add(t.copy()); return l; }
}
