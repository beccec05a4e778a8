// Stand-in for Minecraft: a cow, a mob that is no enemy
package net.minecraft.world.entity.animal;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
/**
 * Has no drops of its own, unlike Minecraft's cow, which drops items from its loot table.
 */
public class Cow extends LivingEntity {
	public Cow(EntityType<? extends Cow> type, Level level) { super(type, level); }
}
