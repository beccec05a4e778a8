// Stand-in for Minecraft: NBT string tag
package net.minecraft.nbt;
import java.io.*;
public record StringTag(String value) implements Tag {
	public static StringTag valueOf(String v) { return new StringTag(v); }
	public byte getId() { return TAG_STRING; }
	public void write(DataOutput out) throws IOException { out.writeUTF(value); }
}
