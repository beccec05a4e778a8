// Stand-in for Catnip: tooltip text palettes
package net.createmod.catnip.lang;
import net.minecraft.ChatFormatting;
public final class FontHelper {
	public record Palette(ChatFormatting primary) {
		public static final Palette STANDARD_CREATE = new Palette(ChatFormatting.GRAY);
	}
}
