// Stand-in for Minecraft: a zombie, dropping rotten flesh
package net.minecraft.world.entity.monster;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
public class Zombie extends Monster {
	public Zombie(EntityType<? extends Zombie> type, Level level) { super(type, level); }
	protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
		super.dropCustomDeathLoot(level, source, recentlyHit);
		// Always adds one or two rotten flesh, unlike Minecraft, whose loot table can give none
		// and gives more with looting.
		spawnAtLocation(new ItemStack(Items.ROTTEN_FLESH, 1 + level.random.nextInt(2)));
	}
}
