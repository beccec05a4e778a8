/*
 * Drives a gun item through the TaCZ operator API by lending a snapshot of it to a hidden
 * SentryShooterEntity placed at the muzzle. open spawns the shooter and draws and aims the gun.
 * shoot asks the Host for a prepared shot, points the shooter, rewrites its inaccuracy and fires,
 * and the static event handlers re-prepare, count and report each fire through the shooter's
 * session link. Each action first checks isCurrent, which ties the session to the Loadout's weapon
 * version and to the exact stack in the shooter's hand, and syncEquipment copies the working gun
 * back to the Loadout while that holds.
 */
package pelvavan.upo.sentrymechanicalarm.compat.tacz;

import com.tacz.guns.api.GunProperties;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.entity.ShootResult;
import com.tacz.guns.api.event.common.GunFireEvent;
import com.tacz.guns.api.event.common.GunFirePostEvent;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.config.common.GunConfig;
import com.tacz.guns.entity.shooter.ShooterDataHolder;
import com.tacz.guns.entity.sync.ModSyncedEntityData;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.modifier.AttachmentCacheProperty;
import com.tacz.guns.resource.pojo.data.gun.Bolt;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.guns.resource.pojo.data.gun.InaccuracyType;
import com.tacz.guns.util.time.GunTime;

import pelvavan.upo.sentrymechanicalarm.content.SentryArmBlockEntity;
import pelvavan.upo.sentrymechanicalarm.network.SentryShotPayload;
import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;
import pelvavan.upo.sentrymechanicalarm.sentry.SentryAim;
import pelvavan.upo.sentrymechanicalarm.sentry.SentryTrigger;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.LogicalSide;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public final class SentryGunSession implements SentryTrigger.Gun {
    /**
     * Pairs the shot the host wants fired with the distance to its target, which applyAccuracy
     * turns into spread.
     */
    public record PreparedShot(SentryAim.Shot shot, double targetDistance) {
    }

    /**
     * A null from prepareShot aborts a shot, either as UNKNOWN_FAIL in shoot or by canceling the
     * fire event in beforeFire.
     */
    public interface Host {
        boolean isGunHostCurrent();

        @Nullable
        PreparedShot prepareShot(SentryAim.Shot request);

        void onGunFire(SentryAim.Shot request, ItemStack gun);

        /**
         * With this default, every mounted-ammo check in the session returns false unless the host
         * overrides it.
         */
        default boolean useMountedAmmo(ResourceLocation ammoId, boolean simulate) {
            return false;
        }
    }

    /**
     * The session reads weaponVersion once and passes it back to shooterAmmunition and
     * updateFromShooter; when weaponVersion changes, isCurrent turns false and no further updates
     * are sent.
     */
    public interface Loadout {
        long weaponVersion();

        ItemStack gunSnapshot();

        IItemHandler shooterAmmunition(long version);

        void updateFromShooter(long version, ItemStack stack);
    }

    private final Host host;
    private final SentryShooterEntity shooter;
    private final IGunOperator operator;
    private final Loadout loadout;
    private final long version;
    /**
     * Compared by reference throughout, so a replaced main-hand stack makes the session stale even
     * if it is an equal item.
     */
    private final ItemStack workingGun;
    /**
     * Fetched once at construction for the captured version and not refreshed afterward.
     */
    private final IItemHandler ammunition;

    private boolean closed;
    private long fireCount;
    private long cancellationCount;
    /**
     * Set by the first shoot call that gets a prepared shot and not reset anywhere in this class.
     */
    private boolean requestedShot;
    /**
     * Pending shot: set by shoot and beforeFire, cleared by a canceled fire and by close; accepts
     * requires it, so fire events with no pending request are ignored.
     */
    @Nullable private SentryAim.Shot request;

    private SentryGunSession(Host host, SentryShooterEntity shooter, Loadout loadout, ItemStack workingGun) {
        this.host = host;
        this.shooter = shooter;
        this.loadout = loadout;
        this.version = loadout.weaponVersion();
        this.workingGun = workingGun;
        this.ammunition = loadout.shooterAmmunition(this.version);
        this.operator = IGunOperator.fromLivingEntity(shooter);
    }

    /**
     * Returns null if the snapshot has no gun data, the entity can't be created, or the level
     * rejects it. The session link and main-hand stack are set before the entity is added so its
     * first tick finds a current session, and draw reads the gun through getMainHandItem, so the
     * slot must already hold it.
     */
    @Nullable
    public static SentryGunSession open(ServerLevel level, Host host, Vec3 muzzle, Loadout loadout) {
        ItemStack workingGun = loadout.gunSnapshot();
        if (gunData(workingGun) == null) {
            return null;
        }
        SentryShooterEntity shooter = SentryRegistry.SENTRY_SHOOTER.get().create(level);
        if (shooter == null) {
            return null;
        }
        SentryGunSession session = new SentryGunSession(host, shooter, loadout, workingGun);
        shooter.session = session;
        shooter.setItemSlot(EquipmentSlot.MAINHAND, workingGun);
        session.moveTo(muzzle);
        if (!level.addFreshEntity(shooter)) {
            session.close();
            return null;
        }
        session.operator.initialData();
        session.operator.draw(shooter::getMainHandItem);
        session.operator.aim(true);
        session.syncEquipment();
        return session;
    }

    /**
     * All five conditions must hold; the hand check is by reference, so anything that swaps the
     * shooter's stack ends the session's authority.
     */
    public boolean isCurrent() {
        return !closed && !shooter.isRemoved() && host.isGunHostCurrent()
                && shooter.getMainHandItem() == workingGun
                && loadout.weaponVersion() == this.version;
    }

    /**
     * Null when the host is another Host implementation.
     */
    SentryArmBlockEntity sentry() {
        return host instanceof SentryArmBlockEntity sentry ? sentry : null;
    }

    IItemHandler ammunition() {
        return this.ammunition;
    }

    public void moveTo(Vec3 muzzle) {
        // Puts the feet one eye height below the muzzle so that the shooter's eye position lands
        // on the muzzle.
        shooter.setPos(muzzle.x, muzzle.y - shooter.getEyeHeight(), muzzle.z);
    }

    public boolean hasRequestedShot() {
        return requestedShot;
    }

    @Override
    public FireMode fireMode() {
        return ((IGun) workingGun.getItem()).getFireMode(workingGun);
    }

    @Override
    @Nullable
    public GunData gunData() {
        return gunData(workingGun);
    }

    @Nullable
    private static GunData gunData(ItemStack stack) {
        CommonGunIndex index = SentryArmBlockEntity.getGunIndex(stack);
        return index == null ? null : index.getGunData();
    }

    @Override
    public long fireCount() {
        return fireCount;
    }

    @Override
    public long cancellationCount() {
        return cancellationCount;
    }

    @Override
    public long cooldown() {
        return operator.getSynShootCoolDown();
    }

    @Override
    public boolean busy() {
        // Covers drawing, bolting and reloading only; shoot cooldown and overheat are reported by
        // their own methods.
        return operator.getSynDrawCoolDown() > 0L
                || operator.getSynIsBolting()
                || isReloading();
    }

    public boolean isBolting() {
        return operator.getDataHolder().isBolting;
    }

    public boolean isReloading() {
        return operator.getDataHolder().reloadStateType.isReloading();
    }

    @Override
    public boolean overheated() {
        return ((IGun) workingGun.getItem()).isOverheatLocked(workingGun);
    }

    @Override
    public boolean reload() {
        if (!isCurrent()) {
            return false;
        }
        operator.reload();
        syncEquipment();
        return isReloading();
    }

    @Override
    public void bolt() {
        if (!isCurrent()) {
            return;
        }
        // The bolt sound goes out only on the transition into bolting, so repeated calls during
        // one bolt cycle send a single packet.
        boolean wasBolting = operator.getDataHolder().isBolting;
        operator.bolt();
        if (!wasBolting && operator.getDataHolder().isBolting
                && shooter.level() instanceof ServerLevel level) {
            Vec3 position = shooter.getEyePosition();
            int range = GunConfig.DEFAULT_GUN_OTHER_SOUND_DISTANCE.get();
            // Sent to players within the configured other-sound distance of the eye, carrying a
            // copy rather than the live working stack.
            PacketDistributor.sendToPlayersNear(level, null, position.x, position.y, position.z,
                    range, new SentryShotPayload.Bolt(position, range, workingGun.copy()));
        }
        syncEquipment();
    }

    @Override
    public ShootResult shoot(SentryAim.Shot shot, float charge) {
        // A stale session or a null from the host returns UNKNOWN_FAIL without touching the
        // operator.
        PreparedShot prepared = isCurrent() ? host.prepareShot(shot) : null;
        if (prepared == null) {
            return ShootResult.UNKNOWN_FAIL;
        }
        this.request = prepared.shot();
        this.requestedShot = true;
        // Pose and spread must be in place before operator.shoot, which reads pitch and yaw
        // through the supplied getters.
        pointShooter(this.request);
        applyAccuracy(prepared.targetDistance());
        // Timestamp is relative to the data holder's baseTimestamp in GunTime milliseconds.
        long timestamp = GunTime.nowMillis() - operator.getDataHolder().baseTimestamp;
        // A NaN charge selects the overload without a charge argument.
        ShootResult result = Float.isNaN(charge)
                ? operator.shoot(shooter::getXRot, shooter::getYRot, timestamp)
                : operator.shoot(shooter::getXRot, shooter::getYRot, timestamp, charge);
        // Clearing the request on a canceled fire makes accepts fail, so later events for this gun
        // are ignored until the next shoot.
        if (result == ShootResult.FORGE_EVENT_CANCEL) {
            this.request = null;
        }
        syncEquipment();
        return result;
    }

    /**
     * Recomputes spread from the host's fresh target distance, only for a sentry shooter whose
     * session accepts this exact gun; if the host returns null, the previous spread stays.
     */
    public static void refreshShotAccuracy(LivingEntity entity, ItemStack gun) {
        if (!(entity instanceof SentryShooterEntity shooter)
                || shooter.session == null || !shooter.session.accepts(gun)) {
            return;
        }
        SentryGunSession session = shooter.session;
        PreparedShot prepared = session.host.prepareShot(session.request);
        if (prepared != null) {
            session.applyAccuracy(prepared.targetDistance());
        }
    }

    /** Overrides the cached inaccuracy with a distance-based spread and puts the
     *  shooter into a fully aimed state. */
    private void applyAccuracy(double targetDistance) {
        AttachmentCacheProperty properties = operator.getCacheProperty();
        CommonGunIndex index = SentryArmBlockEntity.getGunIndex(workingGun);
        if (properties == null || index == null) {
            return;
        }
        // Floored at 8, so a gun whose bullet range is shorter still gets the minimal spread out
        // to distance 8.
        float effectiveRange = Math.max(8F,
                SentryArmBlockEntity.effectiveRange(index.getGunData().getBulletData()));
        float spread = distanceSpread(targetDistance, effectiveRange,
                "sniper".equalsIgnoreCase(index.getType()));
        // Copies the cached map so other inaccuracy types keep their values; only aim, stand and
        // move are overwritten.
        EnumMap<InaccuracyType, Float> values = new EnumMap<>(InaccuracyType.class);
        Map<InaccuracyType, Float> cached = properties.getCache(GunProperties.INACCURACY);
        if (cached != null) {
            values.putAll(cached);
        }
        values.put(InaccuracyType.AIM, spread);
        values.put(InaccuracyType.STAND, spread);
        values.put(InaccuracyType.MOVE, spread);
        properties.setCache(GunProperties.INACCURACY, values);
        ShooterDataHolder data = operator.getDataHolder();
        // Aiming is forced on both the data holder and the synced entity data, so the shot uses
        // the fully aimed state.
        data.isAiming = true;
        data.aimingProgress = 1F;
        ModSyncedEntityData.IS_AIMING_KEY.setValue(shooter, true);
        ModSyncedEntityData.AIMING_PROGRESS_KEY.setValue(shooter, 1F);
    }

    /** Minimal spread inside the effective range, growing with the distance beyond
     *  it up to a cap of 5. Snipers get no spread. */
    static float distanceSpread(double targetDistance, float effectiveRange, boolean sniper) {
        if (sniper) {
            return 0F;
        }
        return targetDistance <= effectiveRange
                ? 0.1F
                : (float) Math.min((targetDistance - effectiveRange) * 0.02, 5.0);
    }

    private void pointShooter(SentryAim.Shot shot) {
        moveTo(shot.muzzle());
        shooter.setXRot(shot.angles().pitch());
        shooter.setYRot(shot.angles().yaw());
        // Copies the new pose into the previous-tick fields so nothing interpolates from the old
        // aim.
        shooter.setOldPosAndRot();
        // Head and body yaw follow the shot yaw so they agree with getYRot.
        shooter.yHeadRot = shot.angles().yaw();
        shooter.yBodyRot = shot.angles().yaw();
    }

    /**
     * Only the exact working stack of a current session may draw on the host's mounted ammo,
     * looked up by the gun's ammo id; simulate is passed straight through.
     */
    boolean useMountedAmmo(ItemStack queriedGun, boolean simulate) {
        if (queriedGun != workingGun || !isCurrent()) {
            return false;
        }
        GunData gunData = gunData();
        return gunData != null && host.useMountedAmmo(gunData.getAmmoId(), simulate);
    }

    /**
     * Only simulates, so nothing is consumed; it also requires the gun's bolt type to equal the
     * required one, but unlike takeMountedShotRound it needs no pending request.
     */
    boolean hasMountedFeed(ItemStack queriedGun, Bolt requiredBolt) {
        GunData gunData = queriedGun == workingGun && isCurrent() ? gunData() : null;
        return gunData != null && gunData.getBolt() == requiredBolt
                && host.useMountedAmmo(gunData.getAmmoId(), true);
    }

    /**
     * Consumes one mounted round for a pending shot; manual-action guns are excluded and take no
     * round here.
     */
    boolean takeMountedShotRound(ItemStack queriedGun) {
        GunData gunData = accepts(queriedGun) ? gunData() : null;
        return gunData != null && gunData.getBolt() != Bolt.MANUAL_ACTION
                && host.useMountedAmmo(gunData.getAmmoId(), false);
    }

    /**
     * Pushes the working stack, with whatever the operator changed on it, back to the loadout
     * under the captured version; does nothing once the session is stale.
     */
    void syncEquipment() {
        if (isCurrent()) {
            loadout.updateFromShooter(version, workingGun);
        }
    }

    public void close() {
        if (closed) {
            return;
        }
        // Syncs before setting closed, because isCurrent is false afterward and the final gun
        // state would no longer reach the loadout.
        syncEquipment();
        closed = true;
        request = null;
        shooter.session = null;
        shooter.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        operator.initialData();
        shooter.discard();
    }

    /**
     * On a server fire from a sentry shooter, re-prepares the pending request so the shot uses the
     * host's latest aim and repoints the shooter; with no accepting session or a null from the
     * host, the event is canceled.
     */
    public static void beforeFire(GunFireEvent event) {
        if (event.getLogicalSide() != LogicalSide.SERVER
                || !(event.getShooter() instanceof SentryShooterEntity shooter)) {
            return;
        }
        SentryGunSession session = shooter.session;
        PreparedShot prepared = session != null && session.accepts(event.getGunItemStack())
                ? session.host.prepareShot(session.request) : null;
        if (prepared == null) {
            event.setCanceled(true);
            return;
        }
        session.request = prepared.shot();
        session.pointShooter(prepared.shot());
    }

    /**
     * Counts canceled server fires of the working gun and drops the pending request.
     */
    public static void observeCanceledFire(GunFireEvent event) {
        if (!event.isCanceled() || event.getLogicalSide() != LogicalSide.SERVER
                || !(event.getShooter() instanceof SentryShooterEntity shooter)
                || shooter.session == null || !shooter.session.accepts(event.getGunItemStack())) {
            return;
        }
        shooter.session.cancellationCount++;
        shooter.session.request = null;
    }

    /**
     * Counts each completed server fire, syncs the gun and hands the request to the host; the
     * request is not cleared here, so later fire events for it are still accepted.
     */
    public static void afterFire(GunFirePostEvent event) {
        if (event.getLogicalSide() != LogicalSide.SERVER
                || !(event.getShooter() instanceof SentryShooterEntity shooter)
                || shooter.session == null || !shooter.session.accepts(event.getGunItemStack())) {
            return;
        }
        shooter.session.fireCount++;
        shooter.session.syncEquipment();
        shooter.session.host.onGunFire(shooter.session.request, event.getGunItemStack());
    }

    private boolean accepts(ItemStack queriedGun) {
        return request != null && queriedGun == workingGun && isCurrent();
    }
}
