// Stand-in for Minecraft: client options, the key bindings
package net.minecraft.client;
public class Options {
	public final KeyMapping keyAttack = new KeyMapping("key.attack");
	public final KeyMapping keyUse = new KeyMapping("key.use");
}
