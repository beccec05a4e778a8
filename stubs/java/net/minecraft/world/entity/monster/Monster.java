// Stand-in for Minecraft: a hostile mob
package net.minecraft.world.entity.monster;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
public abstract class Monster extends LivingEntity implements Enemy {
	protected Monster(EntityType<? extends Monster> type, Level level) { super(type, level); }
	protected int getBaseExperienceReward() { return 5; }
}
