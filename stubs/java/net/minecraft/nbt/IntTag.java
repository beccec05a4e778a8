// Stand-in for Minecraft: NBT int tag
package net.minecraft.nbt;
import java.io.*;
public record IntTag(int value) implements NumericTag {
	public static IntTag valueOf(int v) { return new IntTag(v); }
	public Number getAsNumber() { return value; }
	public byte getId() { return TAG_INT; }
	public void write(DataOutput out) throws IOException { out.writeInt(value); }
}
