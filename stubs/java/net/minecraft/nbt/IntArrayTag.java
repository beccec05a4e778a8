// Stand-in for Minecraft: NBT int array tag
package net.minecraft.nbt;
import java.io.*;
import java.util.Arrays;
public final class IntArrayTag implements Tag {
	private final int[] data;
	public IntArrayTag(int[] data) { this.data = data; }
	public int[] getAsIntArray() { return data; }
	public byte getId() { return TAG_INT_ARRAY; }
	public void write(DataOutput out) throws IOException { out.writeInt(data.length); for (int i : data) out.writeInt(i); }
	public Tag copy() { return new IntArrayTag(data.clone()); }
	public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(data, t.data); }
	public int hashCode() { return Arrays.hashCode(data); }
}
