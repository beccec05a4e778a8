// Stand-in for Minecraft: NBT number tag
package net.minecraft.nbt;
public interface NumericTag extends Tag {
	Number getAsNumber();
	default byte getAsByte() { return getAsNumber().byteValue(); }
	/**
	 * Truncates a float toward zero (-1.5 gives -1), where Minecraft's FloatTag floors it to -2.
	 */
	default int getAsInt() { return getAsNumber().intValue(); }
	default long getAsLong() { return getAsNumber().longValue(); }
	default float getAsFloat() { return getAsNumber().floatValue(); }
}
