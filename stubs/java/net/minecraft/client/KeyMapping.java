// Stand-in for Minecraft: key binding counting presses
package net.minecraft.client;
public class KeyMapping {
	private int clickCount;
	public KeyMapping(String name) {}
	public void click() { clickCount++; }
	public boolean consumeClick() { if (clickCount == 0) return false; clickCount--; return true; }
}
