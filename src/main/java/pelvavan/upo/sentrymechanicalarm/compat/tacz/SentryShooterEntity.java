/*
 * Invisible, invulnerable, silent living entity with no physics that holds one gun in its main
 * hand for a SentryGunSession, which sets its session link. Each tick it discards itself unless
 * that session is still current; otherwise it stays still and syncs the gun back to the loadout.
 * Static helpers let gun code ask any LivingEntity for mounted ammo and return false for anything
 * that is not a sentry shooter with a session.
 */
package pelvavan.upo.sentrymechanicalarm.compat.tacz;

import com.tacz.guns.resource.pojo.data.gun.Bolt;

import pelvavan.upo.sentrymechanicalarm.content.SentryArmBlockEntity;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

public final class SentryShooterEntity extends LivingEntity {
    /**
     * Only slot stored; other slots read as empty, and writes to them are dropped.
     */
    private ItemStack held = ItemStack.EMPTY;
    /**
     * Set and cleared by SentryGunSession; null makes the entity remove itself on its next tick.
     */
    @Nullable SentryGunSession session;

    public SentryShooterEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        noPhysics = true;
        setInvisible(true);
        setInvulnerable(true);
        setNoGravity(true);
        setSilent(true);
    }

    @Override
    public void tick() {
        SentryGunSession active = session;
        if (active == null || !active.isCurrent()) {
            discard();
            return;
        }
        // Zeroed before the base tick so the entity stays at the muzzle position the session set.
        setDeltaMovement(Vec3.ZERO);
        super.tick();
        active.syncEquipment();
    }

    @Nullable
    public IItemHandler ammunition() {
        // Null once the session is gone or stale, so callers get no handler from an outdated
        // loadout.
        return session == null || !session.isCurrent() ? null : session.ammunition();
    }

    @Nullable
    public SentryArmBlockEntity sentry() {
        return session == null || !session.isCurrent() ? null : session.sentry();
    }

    public static boolean useMountedAmmo(LivingEntity entity, ItemStack gun, boolean simulate) {
        return entity instanceof SentryShooterEntity shooter
                && shooter.session != null && shooter.session.useMountedAmmo(gun, simulate);
    }

    public static boolean canFireFromMount(LivingEntity entity, ItemStack gun, Bolt bolt) {
        return entity instanceof SentryShooterEntity shooter
                && shooter.session != null && shooter.session.hasMountedFeed(gun, bolt);
    }

    public static boolean takeMountedShotRound(LivingEntity entity, ItemStack gun) {
        return entity instanceof SentryShooterEntity shooter
                && shooter.session != null && shooter.session.takeMountedShotRound(gun);
    }

    @Override
    public boolean isAttackable() {
        return false;
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public Iterable<ItemStack> getArmorSlots() {
        return List.of();
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? held : ItemStack.EMPTY;
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) {
            held = stack;
        }
    }

    @Override
    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }
}
