// Stand-in for Minecraft: a thrown snowball
package net.minecraft.world.entity.projectile;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
public class Snowball extends Projectile {
	public Snowball(Level level, double x, double y, double z) { super(EntityType.SNOWBALL, level); setPos(x, y, z); }
}
