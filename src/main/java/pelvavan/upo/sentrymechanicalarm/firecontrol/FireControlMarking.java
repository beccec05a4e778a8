/*
 * Lets a player mark a living target for the fire-control clipboard by scoping a spyglass in the
 * main hand with the clipboard in the off hand. The client sends only an entity id; the server
 * throttles each player to one attempt per 10 ticks, repeats the ray trace itself, and records the
 * target only if it finds the same entity within range. findSpyglassTarget runs on both sides, and
 * on the server its block clip never loads chunks.
 */
package pelvavan.upo.sentrymechanicalarm.firecontrol;

import pelvavan.upo.sentrymechanicalarm.content.FireControlClipboardItem;
import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public final class FireControlMarking {
	private static final double SPYGLASS_RANGE = 256;
	private static final int MARK_INTERVAL_TICKS = 10;
	/**
	 * Tick of each player's last marking attempt, weakly keyed so departed players are collected.
	 */
	private static final Map<ServerPlayer, Integer> LAST_MARK = new WeakHashMap<>();

	private FireControlMarking() {
	}

	public static boolean isScopingWithPermit(Player player) {
		return player.isAlive() && !player.isSpectator() && player.isUsingItem()
				&& player.getUsedItemHand() == InteractionHand.MAIN_HAND
				&& player.getUseItem().is(Items.SPYGLASS)
				&& player.getMainHandItem().is(Items.SPYGLASS)
				&& player.getOffhandItem().is(SentryRegistry.FIRE_CONTROL_CLIPBOARD);
	}

	public static void markWithSpyglass(ServerPlayer player, int requestedTarget) {
		if (!isScopingWithPermit(player)) return;
		int tick = player.tickCount;
		Integer last = LAST_MARK.get(player);
		// Throttle: with a last attempt at tick 100, tick 105 is rejected (5 < 10) and tick 110 is
		// accepted; the time is stored before the target check, so failed attempts also count.
		if (last != null && tick - last < MARK_INTERVAL_TICKS) return;
		LAST_MARK.put(player,tick);

		// The client only names the target; the server redoes the ray and must agree
		LivingEntity target = findSpyglassTarget(player);
		// Distance to the target must be under 256 squared, which is 65536.
		if (target != null && target.getId() == requestedTarget && player.distanceToSqr(target) < SPYGLASS_RANGE * SPYGLASS_RANGE) {
			FireControlClipboardItem.record(player,player.getOffhandItem(),target);
		}
	}

	@Nullable
	public static LivingEntity findSpyglassTarget(Player player) {
		Vec3 eye = player.getEyePosition();
		Vec3 end = eye.add(player.getViewVector(1).scale(SPYGLASS_RANGE));
		ClipContext context = new ClipContext(eye,end,ClipContext.Block.COLLIDER,ClipContext.Fluid.NONE,player);
		Vec3 limit = player.level() instanceof ServerLevel server
				? clipLoadedBlocks(server,context)
				: player.level().clip(context).getLocation();
		// The entity search stops at the first block hit, so targets behind walls are not picked.
		Vec3 delta = limit.subtract(eye);
		// The search box is the player's box swept along the clipped ray and widened by 1 block.
		AABB travel = player.getBoundingBox().expandTowards(delta).inflate(1);
		EntityHitResult hit = ProjectileUtil.getEntityHitResult(
				player,eye,limit,travel,FireControlMarking::canRecord,delta.lengthSqr());
		return hit != null && hit.getEntity() instanceof LivingEntity target ? target : null;
	}

	// Ray clip that never loads chunks; unloaded chunks count as solid blocks
	private static Vec3 clipLoadedBlocks(ServerLevel level, ClipContext context) {
		Vec3 start = context.getFrom();
		Vec3 end = context.getTo();
		BlockHitResult hit = BlockGetter.traverseBlocks(start,end,context,(ray,pos) -> {
			LevelChunk chunk = level.getChunkSource().getChunkNow(SectionPos.blockToSectionCoord(pos.getX()),
					SectionPos.blockToSectionCoord(pos.getZ()));
			// An unloaded chunk is treated as a full block, ending the ray there.
			VoxelShape shape = chunk == null ? Shapes.block() : ray.getBlockShape(chunk.getBlockState(pos),level,pos);
			return shape.clip(start,end,pos);
		},ray -> null);
		// If nothing is hit, the ray runs its full 256 blocks.
		return hit == null ? end : hit.getLocation();
	}

	private static boolean canRecord(Entity entity) {
		// Only pickable, non-spectator living entities can be marked.
		return entity instanceof LivingEntity && entity.isPickable() && !entity.isSpectator();
	}
}
