// Stand-in for Minecraft: NBT byte tag
package net.minecraft.nbt;
import java.io.*;
public record ByteTag(byte value) implements NumericTag {
	public static ByteTag valueOf(byte v) { return new ByteTag(v); }
	public Number getAsNumber() { return value; }
	public byte getId() { return TAG_BYTE; }
	public void write(DataOutput out) throws IOException { out.writeByte(value); }
}
