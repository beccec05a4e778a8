/*
 * Drives SentryTargeting.find against an in-memory Host. Entities come from the mobs list filtered
 * by area and filter, target blocks come from the blocks set, and visibility depends only on
 * whether hidden rejects the aimed point. Each test sets mobs, blocks and hidden, then calls find
 * at chosen ticks on one SentryTargeting, whose held target and scan timing carry over between
 * calls. The aim point is compared as an x, y, z list.
 */
package pelvavan.upo.sentrymechanicalarm.sentry;

import static org.junit.jupiter.api.Assertions.*;
import static pelvavan.upo.sentrymechanicalarm.sentry.SentryTargeting.DEFAULT_FILTER;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.Test;

class SentryTargetingTest {
	/**
	 * Mobs are 2.0 tall, which sets the expected aim heights: 1.8 when nothing is hidden, 1.2 when
	 * points above 1.5 are hidden.
	 */
	static final EntityType<Mob> TYPE = EntityType.Builder.<Mob>of(Mob::new, MobCategory.MONSTER).sized(0.6F, 2.0F).build("mob");
	final List<LivingEntity> mobs = new ArrayList<>();
	final Set<BlockPos> blocks = new HashSet<>();
	Predicate<Vec3> hidden = point -> false;
	final SentryTargeting targeting = new SentryTargeting();
	final SentryTargeting.Host host = new SentryTargeting.Host() {
		public List<LivingEntity> entities(AABB area, Predicate<LivingEntity> filter) { return mobs.stream().filter(e -> area.contains(e.position()) && filter.test(e)).toList(); }
		public boolean isLoaded(LivingEntity entity) { return true; }
		// Every block is returned whatever the area, so only isTargetBlock and visibility decide.
		public Iterable<BlockPos> targetBlocks(AABB area) { return blocks; }
		public boolean isTargetBlock(BlockPos pos) { return blocks.contains(pos); }
		public Vec3 blockCenter(BlockPos pos) { return Vec3.atCenterOf(pos); }
		// Only the aimed point matters here; the origin and the block are ignored.
		public boolean visible(Vec3 from, Vec3 to, BlockPos target) { return !hidden.test(to); }
	};
	/**
	 * A Monster subclass, which DEFAULT_FILTER accepts as an enemy in these tests. Instances are
	 * built with a null level.
	 */
	static class Mob extends Monster { Mob(EntityType<Mob> type, Level level) { super(type, level); } }
	Mob mob(double x, double z) { Mob mob = new Mob(TYPE, null); mob.setPos(x, 0, z); mobs.add(mob); return mob; }
	/**
	 * Searches from the origin with range 16 and the default filter. A null result stays null.
	 */
	List<Double> find(long tick) { Vec3 v = targeting.find(host, tick, Vec3.ZERO, Vec3.ZERO, 16, DEFAULT_FILTER); return v == null ? null : List.of(v.x, v.y, v.z); }
	@Test void takesTheClosestVisibleEnemyAtItsTopVisiblePoint() {
		mob(7, 0); mob(3, 0); mob(6, 0); mob(8, 0);
		// The nearest mob at x 3 is hidden and so are all points above 1.5, so the mob at x 6 wins
		// at its highest visible point, 1.2.
		hidden = p -> p.x == 3 || p.y > 1.5;
		assertEquals(List.of(6.0, 1.2, 0.0), find(0));
	}
	@Test void keepsItsTargetWhileValidAndSwitchesOnceLost() {
		Mob far = mob(6, 0);
		assertEquals(List.of(6.0, 1.8, 0.0), find(0));
		Mob near = mob(3, 0);
		// Tick 40 is a scan tick, yet the held far target is kept even though a nearer mob now
		// exists.
		assertEquals(List.of(6.0, 1.8, 0.0), find(40));
		hidden = p -> p.x == 6;
		// Once the held target is hidden, the sentry switches at once on tick 41, off the scan
		// schedule.
		assertEquals(List.of(3.0, 1.8, 0.0), find(41));
		hidden = p -> false; near.discard();
		// The near mob is discarded, so the far one is taken again.
		assertEquals(List.of(6.0, 1.8, 0.0), find(42));
		far.setPos(12, 0, 12);
		// At (12, 0, 12) the far mob is about 16.97 away, beyond the range of 16, so nothing is
		// found.
		assertNull(find(43));
	}
	@Test void scansEveryTwentyTicksThenFallsBackToBlocks() {
		assertNull(find(0));
		Mob mob = mob(5, 0);
		blocks.addAll(List.of(new BlockPos(1, 0, 0), new BlockPos(2, 0, 0)));
		hidden = p -> p.x == 1.5;
		// Tick 5 is not a scan tick, so neither the new mob nor the blocks are found.
		assertNull(find(5));
		// At tick 20 the scan finds the mob, which is preferred over the blocks.
		assertEquals(List.of(5.0, 1.8, 0.0), find(20));
		mob.discard();
		// With the mob gone, the search falls back to blocks on tick 21. Block 1's centre at x 1.5
		// is hidden, so block 2's centre is aimed at.
		assertEquals(List.of(2.5, 0.5, 0.5), find(21));
		blocks.remove(new BlockPos(2, 0, 0));
		// Block 2 is no longer a target block and block 1 is still hidden, so nothing remains.
		assertNull(find(22));
	}
}
