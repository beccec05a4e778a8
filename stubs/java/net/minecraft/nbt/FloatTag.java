// Stand-in for Minecraft: NBT float tag
package net.minecraft.nbt;
import java.io.*;
public record FloatTag(float value) implements NumericTag {
	public static FloatTag valueOf(float v) { return new FloatTag(v); }
	public Number getAsNumber() { return value; }
	public byte getId() { return TAG_FLOAT; }
	public void write(DataOutput out) throws IOException { out.writeFloat(value); }
}
