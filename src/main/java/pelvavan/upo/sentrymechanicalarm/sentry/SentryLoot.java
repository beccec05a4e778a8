package pelvavan.upo.sentrymechanicalarm.sentry;

import com.simibubi.create.AllItems;
import com.tacz.guns.entity.EntityKineticBullet;

import pelvavan.upo.sentrymechanicalarm.compat.tacz.SentryShooterEntity;
import pelvavan.upo.sentrymechanicalarm.content.SentryArmBlockEntity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

import org.jetbrains.annotations.Nullable;

/**
 * Remembers which sentry fired a kinetic bullet, and routes whatever that
 * bullet kills into the sentry mount's container instead of dropping it.
 */
public final class SentryLoot {

    /** Bullets fired by sentries, weakly keyed; the arm is weakly referenced too. */
    private static final Map<EntityKineticBullet, Source> SHOTS = new WeakHashMap<>();

    private SentryLoot() {
    }

    public static void rememberShot(EntityJoinLevelEvent event) {
        // Only freshly spawned bullets on the server are recorded. A bullet reloaded from a save
        // is never entered, so its kills rely on the attacker check in source.
        if (event.getLevel().isClientSide() || event.loadedFromDisk()) {
            return;
        }

        if (event.getEntity() instanceof EntityKineticBullet bullet
                && bullet.getOwner() instanceof SentryShooterEntity shooter) {
            // The arm is held weakly so a recorded shot never keeps a removed block entity alive.
            // The weak key drops the entry once the bullet itself is gone.
            SHOTS.put(bullet, new Source(new WeakReference<>(shooter.sentry())));
        }
    }

    @Nullable
    public static Source source(DamageSource damage) {
        if (damage.getDirectEntity() instanceof EntityKineticBullet bullet) {
            Source source = SHOTS.get(bullet);

            if (source != null) {
                return source;
            }
        }

        // Fallback for damage dealt with the shooter itself as the attacker, or by a bullet that
        // was never recorded.
        if (damage.getEntity() instanceof SentryShooterEntity shooter) {
            return new Source(new WeakReference<>(shooter.sentry()));
        }

        return null;
    }

    public static void collectDrops(LivingDropsEvent event) {
        if (!(event.getEntity().level() instanceof ServerLevel level)) {
            return;
        }

        IItemHandler container = findMountContainer(level, source(event.getSource()));

        if (container == null) {
            return;
        }

        // An explicit iterator allows removing drops while walking them. Fully stored drops are
        // removed and never spawned; partly stored ones keep only the remainder.
        Iterator<ItemEntity> drops = event.getDrops().iterator();

        while (drops.hasNext()) {
            ItemEntity drop = drops.next();
            ItemStack remainder = deposit(container, drop.getItem());

            if (remainder.isEmpty()) {
                drops.remove();
            } else {
                drop.setItem(remainder);
            }
        }
    }

    /**
     * Deposits experience as nuggets into the mount's container. Without a
     * container it awards orbs; nuggets that do not fit are dropped at the position.
     */
    public static void awardExperience(@Nullable Source source, ServerLevel level, Vec3 pos, int experience) {
        if (experience <= 0) {
            return;
        }

        IItemHandler container = findMountContainer(level, source);

        if (container == null) {
            ExperienceOrb.award(level, pos, experience);
            return;
        }

        ItemStack remainder = deposit(container,
                new ItemStack(AllItems.EXP_NUGGET.get(), nuggets(experience)));

        // Leftover nuggets are split into stacks of at most max size, so each item entity holds a
        // legal stack. Every split shrinks the remainder, which ends the loop.
        while (!remainder.isEmpty()) {
            ItemStack drop = remainder.split(remainder.getMaxStackSize());
            level.addFreshEntity(new ItemEntity(level, pos.x, pos.y, pos.z, drop));
        }
    }

    /** The unplaced remainder, or the whole stack when there is nowhere to put it. */
    static ItemStack deposit(@Nullable IItemHandler container, ItemStack stack) {
        return container == null
                ? stack
                : ItemHandlerHelper.insertItemStacked(container, stack, false);
    }

    /** One nugget per three experience, rounded up. */
    static int nuggets(int experience) {
        // Written as 1 + (e - 1) / 3 rather than (e + 2) / 3 so Integer.MAX_VALUE cannot overflow.
        // For example, 1 gives 1, 3 gives 1, 4 gives 2 and 7 gives 3.
        return experience <= 0 ? 0 : 1 + (experience - 1) / 3;
    }

    /**
     * The item handler of the block the arm is mounted on: above a ceiling arm,
     * below otherwise. Null unless the arm is still loaded and in place.
     */
    @Nullable
    private static IItemHandler findMountContainer(ServerLevel level, @Nullable Source source) {
        SentryArmBlockEntity arm = source == null ? null : source.arm().get();

        // The arm must still be the block entity at its own position, in this level. The chunk
        // check comes first so getBlockEntity is only asked about a loaded chunk.
        if (arm == null
                || arm.isRemoved()
                || arm.getLevel() != level
                || !level.hasChunkAt(arm.getBlockPos())
                || level.getBlockEntity(arm.getBlockPos()) != arm) {
            return null;
        }

        Direction towardContainer = arm.isCeiling() ? Direction.UP : Direction.DOWN;

        // The container is asked from the face pointing back at the arm. For a ceiling arm, that
        // is the block above, queried on its DOWN face.
        return level.getCapability(
                Capabilities.ItemHandler.BLOCK,
                arm.getBlockPos().relative(towardContainer),
                towardContainer.getOpposite());
    }

    public record Source(WeakReference<SentryArmBlockEntity> arm) {
    }
}
