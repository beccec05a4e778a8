/*
 * Block entity that runs the sentry. Each server tick it resolves a carried link, checks power and
 * picks up permit changes. It then finds a target within the gun's range, steps the aim at a rate
 * scaled from the rotation speed and sends the pose to watchers. Finally it drives the trigger
 * through an open gun session. The session calls back prepareShot just before firing, which
 * re-checks the target and the alignment, and onGunFire, which sends the shot to clients. Those
 * calls share the current permit, the filter built from it and the range from the last tick. The
 * link to a fire control is mirrored in the FireControlLinks index: the old link is unindexed
 * before a new one is indexed, indexed on load and unindexed on removal.
 */
package pelvavan.upo.sentrymechanicalarm.content;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.BulletData;
import com.tacz.guns.resource.pojo.data.gun.ExtraDamage;

import pelvavan.upo.sentrymechanicalarm.compat.sable.SableSentryWorld;
import pelvavan.upo.sentrymechanicalarm.compat.tacz.SentryGunSession;
import pelvavan.upo.sentrymechanicalarm.firecontrol.FireControlLinks;
import pelvavan.upo.sentrymechanicalarm.firecontrol.FireControlPolicy;
import pelvavan.upo.sentrymechanicalarm.firecontrol.PermitData;
import pelvavan.upo.sentrymechanicalarm.network.SentryAimPayload;
import pelvavan.upo.sentrymechanicalarm.network.SentryShotPayload;
import pelvavan.upo.sentrymechanicalarm.sentry.SentryAim;
import pelvavan.upo.sentrymechanicalarm.sentry.SentryTargeting;
import pelvavan.upo.sentrymechanicalarm.sentry.SentryTrigger;

import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The placed sentry: turns while powered by rotation, aims at what its targeting finds and fires
 * its gun through a session, reloading from its boxes. On a Sable sub-level it aims in the
 * carrier's frame and shoots in world space.
 */
public class SentryArmBlockEntity extends KineticBlockEntity implements SentryGunSession.Host {
	/**
	 * Every inventory change calls notifyUpdate, so clients see the equipment.
	 */
	private final SentryArmInventory inventory = new SentryArmInventory(this::notifyUpdate);
	private final SentryTargeting targeting = new SentryTargeting();
	private final SentryAim aim = new SentryAim();
	private final SentryTrigger trigger = new SentryTrigger();
	/**
	 * Created on the first server tick, once the server level is known.
	 */
	@Nullable private SableSentryWorld world;
	/**
	 * Open only while the arm is active. It is closed when power or the gun is lost, when it stops
	 * being current, or when the target is gone after a shot was requested.
	 */
	@Nullable private SentryGunSession session;
	@Nullable private FireControlLinks.Endpoint fireControlLink;
	/** A link carried through a contraption, in contraption coordinates; resolved by its id on the next tick. */
	@Nullable private FireControlLinks.Endpoint mountedLink;
	/**
	 * The permit seen on the last tick, compared each tick to detect a change.
	 */
	@Nullable private PermitData permit;
	private Predicate<LivingEntity> entityFilter = SentryTargeting.DEFAULT_FILTER;
	/**
	 * The last pose sent to clients; a new pose is sent only when it differs from this one.
	 */
	private SentryAim.Pose sentPose = aim.pose(1.0F);
	private boolean active;
	/**
	 * Recomputed on each active tick; prepareShot uses the last value.
	 */
	private double range = 16.0;

	public SentryArmBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	@Nullable
	public static CommonGunIndex getGunIndex(ItemStack stack) {
		// Returns null for stacks that are not guns and for guns whose id has no registered index.
		return stack.getItem() instanceof IGun gun ? TimelessAPI.getCommonGunIndex(gun.getGunId(stack)).orElse(null) : null;
	}

	/**
	 * The distance the bullet keeps its full damage: up to the first step of its damage falloff,
	 * and never beyond what it flies in its lifetime (speed is in blocks per second).
	 */
	public static float effectiveRange(BulletData bullet) {
		// For example, a speed of 100 with a life of 0.5 s gives 50 blocks of flight, and a first
		// falloff step at 30 cuts the range to 30.
		float flight = bullet.getSpeed() * bullet.getLifeSecond();
		ExtraDamage extra = bullet.getExtraDamage();
		List<ExtraDamage.DistanceDamagePair> falloff = extra == null ? null : extra.getDamageAdjust();
		return falloff == null || falloff.isEmpty() ? flight : Math.min(flight, falloff.get(0).getDistance());
	}

	@Override
	public void tick() {
		super.tick();
		if (level instanceof ServerLevel server) serverTick(server);
		else aim.advance();
	}

	private void serverTick(ServerLevel level) {
		if (world == null) world = new SableSentryWorld(level, worldPosition);
		if (mountedLink != null) resolveMountedLink(level);
		boolean ceiling = isCeiling();
		Vec3 center = world.center();
		Vec3 muzzle = world.muzzle(ceiling);
		// Both rotation and a gun are needed. Losing either closes the session here and clears the
		// target below.
		boolean powered = getSpeed() != 0 && inventory.hasGun();
		if (!powered) closeGunSession();
		active = powered;
		PermitData currentPermit = currentPermit();
		// A new permit rebuilds the filter and drops the target chosen under the old one.
		if (!Objects.equals(permit, currentPermit)) {
			permit = currentPermit;
			entityFilter = FireControlPolicy.entityFilter(permit);
			targeting.clear();
		}
		Vec3 direction = null;
		if (active) {
			// An effective range of 30 gives a search range of 45 blocks. The result is capped at
			// 128, and an unknown gun falls back to 16.
			CommonGunIndex gun = getGunIndex(inventory.gunSnapshot());
			range = gun == null ? 16.0 : Math.min(128.0, effectiveRange(gun.getGunData().getBulletData()) * 1.5);
			Vec3 target = targeting.find(world, level.getGameTime(), center, muzzle, range, entityFilter);
			// The aim works in the carrier's frame when mounted on a sub-level.
			if (target != null) direction = world.localDirection(target.subtract(muzzle));
		} else {
			// An inactive arm forgets its target, so the search starts fresh when it is powered
			// again.
			targeting.clear();
		}
		// Turning speed follows the rotation speed: 1..256 RPM maps to 0.01..1.
		double multiplier = Mth.clamp(Mth.map(Math.abs(getSpeed()), 1.0, 256.0, 0.01, 1.0), 0.01, 1.0);
		// The multiplier scales each step's turn angle. For example, 64 RPM gives 0.01 + 63/255 ×
		// 0.99 ≈ 0.255, 256 RPM or more gives 1, and anything under 1 RPM is held at 0.01. Mounted
		// arms step through tickMounted. When local is null, no world shot is passed to the
		// trigger below.
		SentryAim.Angles local = world.isMounted()
				? aim.tickMounted(active, ceiling, direction, level.random, angle -> angle * multiplier)
				: aim.tick(active, ceiling, direction, level.random, angle -> angle * multiplier);
		SentryAim.Pose pose = aim.pose(1.0F);
		// Only on even game ticks and only on a change, so a turning arm sends at most one aim
		// packet every two ticks.
		if ((level.getGameTime() & 1L) == 0L && pose.differsFrom(sentPose)) {
			sentPose = pose;
			world.sendToTrackers(new SentryAimPayload(worldPosition, pose));
		}
		if (!active) return;
		// A session that is no longer current is replaced. A session with a requested shot is also
		// closed once the target is lost, which aborts the trigger along with it.
		if (session != null && (!session.isCurrent() || (direction == null && session.hasRequestedShot()))) closeGunSession();
		// If opening fails, session stays null, the trigger is skipped this tick and the open is
		// retried next tick.
		if (session == null) session = SentryGunSession.open(level, this, muzzle, inventory);
		else session.moveTo(muzzle);
		if (session != null)
			trigger.tick(session, direction != null, local == null ? null : world.worldShot(muzzle, local), level.getGameTime());
	}

	/**
	 * The contraption link's position is in contraption coordinates, which mean nothing here, so
	 * the control is found again by its id within linking range.
	 */
	private void resolveMountedLink(ServerLevel level) {
		FireControlLinks.Endpoint mounted = mountedLink;
		// Cleared before searching, so the search runs only once whatever it finds.
		mountedLink = null;
		FireControlLinks.Endpoint found = null;
		// Searches the 13 × 13 × 13 cube within 6 blocks on each axis, 2197 positions in all.
		for (BlockPos pos : BlockPos.betweenClosed(worldPosition.offset(-6, -6, -6), worldPosition.offset(6, 6, 6))) {
			// The id test comes first: the range test asks Sable about both positions.
			if (FireControlLinks.loadedBlockEntity(level, pos) instanceof BlazeFireControlBlockEntity control
					&& mounted.id().equals(control.endpoint().id()) && FireControlLinks.inRange(level, worldPosition, pos)) {
				found = control.endpoint();
				break;
			}
		}
		// When nothing is found this sets the link to null and the arm keeps its default targets.
		setFireControlLink(found);
	}

	@Nullable
	private PermitData currentPermit() {
		// The link counts only if a loaded control at its position has the same position and id.
		// Otherwise the result is null and the default filter applies.
		return fireControlLink != null && level != null
				&& FireControlLinks.loadedBlockEntity(level, fireControlLink.pos()) instanceof BlazeFireControlBlockEntity control
				&& fireControlLink.equals(control.endpoint()) ? control.permit() : null;
	}

	@Override
	public boolean isGunHostCurrent() {
		// Asked by the session. It is false when the arm is inactive or removed, or when a
		// different block entity now stands at this position.
		return active && !isRemoved() && level != null && FireControlLinks.loadedBlockEntity(level, worldPosition) == this;
	}

	@Nullable
	@Override
	public SentryGunSession.PreparedShot prepareShot(SentryAim.Shot requested) {
		if (world == null) return null;
		boolean ceiling = isCeiling();
		Vec3 muzzle = world.muzzle(ceiling);
		PermitData current = currentPermit();
		// If the permit changed since the last tick, a fresh filter is built so this shot never
		// uses the outdated one. The stored permit and filter still update on the next tick.
		Predicate<LivingEntity> filter = Objects.equals(permit, current) ? entityFilter : FireControlPolicy.entityFilter(current);
		SentryTargeting.Target target = targeting.current(world, world.center(), muzzle, range, filter);
		// Returning null means no shot is fired.
		if (target == null) return null;
		SentryAim.Shot shot = world.worldShot(muzzle, aim.aimedAngles(ceiling));
		// Same tolerance the aim used to report itself aimed: 1 degree, or the mounted alignment.
		Vec3 toTarget = target.point().subtract(muzzle);
		boolean aligned = world.isMounted()
				? shot.angles().alignedTo(toTarget, SentryAim.MOUNTED_ALIGNMENT_DEGREES)
				: shot.angles().alignedTo(toTarget);
		// The shot is prepared only when the aimed angles point at the target; the target's
		// distance to the center goes along with it.
		return aligned ? new SentryGunSession.PreparedShot(shot, target.distanceToCenter()) : null;
	}

	@Override
	public void onGunFire(SentryAim.Shot shot, ItemStack gun) {
		// The gun stack is copied so the payload carries a snapshot of it.
		if (world != null)
			world.sendToTrackers(new SentryShotPayload(worldPosition, shot.muzzle(), shot.angles().yaw(), shot.angles().pitch(), gun.copy()));
	}

	private void closeGunSession() {
		// The trigger is aborted even when no session is open.
		trigger.abort();
		if (session != null) {
			session.close();
			session = null;
		}
	}

	public SentryAim.Pose getAimPose(float partialTicks) {
		return aim.pose(partialTicks);
	}

	public void receiveAim(SentryAim.Pose pose) {
		aim.receive(pose);
	}

	/** Ponder scenes pose the arm directly; the client tick moves it there. */
	public void animatePreviewAim(SentryAim.Pose pose, double rate) {
		aim.chasePose(pose, rate);
	}

	public ItemStack getHeldItem() {
		return inventory.gunSnapshot();
	}

	public SentryArmInventory ammoBoxHandler() {
		return inventory;
	}

	public boolean isCeiling() {
		return getBlockState().getValue(SentryArmBlock.CEILING);
	}

	@Nullable
	public FireControlLinks.Endpoint fireControlLink() {
		return fireControlLink;
	}

	public void setFireControlLink(@Nullable FireControlLinks.Endpoint link) {
		// notifyUpdate sends the new link to clients.
		relink(link);
		notifyUpdate();
	}

	private void relink(@Nullable FireControlLinks.Endpoint link) {
		// The old link is unindexed before the field changes, so the index never keeps an outdated
		// entry for this arm.
		if (level != null && fireControlLink != null) FireControlLinks.unindex(level, worldPosition, fireControlLink);
		fireControlLink = link;
		if (level != null && link != null) FireControlLinks.index(level, worldPosition, link);
	}

	@Override
	public void onLoad() {
		super.onLoad();
		// Loading from disk happens before the level is set, so the link is indexed here.
		if (fireControlLink != null) FireControlLinks.index(level, worldPosition, fireControlLink);
	}

	@Override
	public void setRemoved() {
		super.setRemoved();
		if (level != null && fireControlLink != null) FireControlLinks.unindex(level, worldPosition, fireControlLink);
		// Sessions exist only on the server, so only the server closes one.
		if (level != null && !level.isClientSide) closeGunSession();
	}

	@Override
	protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
		super.write(tag, registries, clientPacket);
		tag.put("Equipment", inventory.save(registries));
		if (fireControlLink != null) tag.put("FireControlLink", fireControlLink.save());
		// The carried link is written only to disk, never to client packets.
		if (mountedLink != null && !clientPacket) tag.put("MountedFireControlLink", mountedLink.save());
	}

	@Override
	protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
		super.read(tag, registries, clientPacket);
		inventory.load(tag.getCompound("Equipment"), registries);
		// When the level is not set yet during a load, relink only sets the field and onLoad
		// indexes the link later.
		relink(FireControlLinks.Endpoint.read(tag.getCompound("FireControlLink")));
		mountedLink = FireControlLinks.Endpoint.read(tag.getCompound("MountedFireControlLink"));
	}
}
