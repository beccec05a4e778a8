// Stand-in for Minecraft: collision context
package net.minecraft.world.phys.shapes;
public interface CollisionContext {
	CollisionContext EMPTY = new CollisionContext() {};
	static CollisionContext empty() { return EMPTY; }
}
