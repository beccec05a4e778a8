// Stand-in for Minecraft: NBT long tag
package net.minecraft.nbt;
import java.io.*;
public record LongTag(long value) implements NumericTag {
	public static LongTag valueOf(long v) { return new LongTag(v); }
	public Number getAsNumber() { return value; }
	public byte getId() { return TAG_LONG; }
	public void write(DataOutput out) throws IOException { out.writeLong(value); }
}
