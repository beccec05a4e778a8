// Stand-in for Minecraft: readable world
package net.minecraft.world.level;
public interface LevelReader extends BlockGetter {}
