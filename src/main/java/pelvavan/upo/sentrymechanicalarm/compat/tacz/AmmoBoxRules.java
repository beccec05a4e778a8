/*
 * Works out how rounds move between ammo boxes, loose ammunition and a sentry's stock, and whether
 * a box suits a gun. The fill and supply methods check their input in a fixed order and look up
 * the caliber's stack size. They return a Transfer holding either the untouched box with zero
 * rounds and a rejection outcome, or a copy edited by updateBox with the rounds moved. No state is
 * kept between calls.
 */
package pelvavan.upo.sentrymechanicalarm.compat.tacz;

import com.tacz.guns.api.DefaultAssets;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IAmmo;
import com.tacz.guns.api.item.IAmmoBox;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.config.sync.SyncConfig;
import com.tacz.guns.resource.index.CommonAmmoIndex;

import net.minecraft.ResourceLocationException;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Ammo box rules for sentry stock.
 *
 * <p>Results are computed on copies of the given box; the caller applies them.
 */
public final class AmmoBoxRules {

    private AmmoBoxRules() {}

    public enum Outcome { TRANSFERRED, CREATIVE, INVALID_INPUT, INVALID_CALIBER, INCOMPATIBLE_CALIBER, ALL_CALIBERS, FULL, EMPTY }

    /** The resulting box, the number of rounds moved, and the outcome. */
    public record Transfer(ItemStack box, int rounds, Outcome outcome) {}

    /**
     * Empty stacks or items of the wrong kind never match, and a ResourceLocationException from
     * the box's own check counts as no match instead of reaching the caller.
     */
    public static boolean matchesGun(ItemStack box, ItemStack gun) {
        if (box.isEmpty() || gun.isEmpty() || !(box.getItem() instanceof IAmmoBox ammoBox) || !(gun.getItem() instanceof IGun)) {
            return false;
        }
        try {
            return ammoBox.isAmmoBoxOfGun(gun, box);
        } catch (ResourceLocationException invalidDefinition) {
            return false;
        }
    }

    /** True for a non-creative ammo box that holds no rounds. */
    public static boolean isEmptyOrdinaryBox(ItemStack box) {
        if (box.isEmpty() || !(box.getItem() instanceof IAmmoBox ammoBox)) return false;
        return !ammoBox.isCreative(box) && !ammoBox.isAllTypeCreative(box) && ammoBox.getAmmoCount(box) == 0;
    }

    /** Fills a single box from the given ammunition, returning a modified copy and the rounds moved. */
    public static Transfer fill(ItemStack box, ItemStack ammo) {
        // Only a single box is accepted; a stack of two or more boxes is INVALID_INPUT.
        if (box.getCount() != 1 || !(box.getItem() instanceof IAmmoBox ammoBox)
                || ammo.isEmpty() || !(ammo.getItem() instanceof IAmmo ammoItem)) {
            return rejected(box, Outcome.INVALID_INPUT);
        }
        // An all-caliber creative box is turned away before any caliber is read.
        if (ammoBox.isAllTypeCreative(box)) {
            return rejected(box, Outcome.ALL_CALIBERS);
        }

        final ResourceLocation ammoId;
        final ResourceLocation boxAmmoId;
        try {
            ammoId = ammoItem.getAmmoId(ammo);
            boxAmmoId = ammoBox.getAmmoId(box);
        } catch (ResourceLocationException invalidCaliber) {
            return rejected(box, Outcome.INVALID_CALIBER);
        }

        // The empty id, a null id or a caliber with no common ammo index gives a stack size of 0,
        // which counts as an invalid caliber.
        int ammoStackSize = stackSize(ammoId);
        if (ammoStackSize <= 0) {
            return rejected(box, Outcome.INVALID_CALIBER);
        }

        // A box without a caliber takes the caliber of the ammunition it is filled with.
        boolean boxHasNoCaliber = DefaultAssets.EMPTY_AMMO_ID.equals(boxAmmoId);
        if (!boxHasNoCaliber && !ammoId.equals(boxAmmoId)) {
            return rejected(box, Outcome.INCOMPATIBLE_CALIBER);
        }
        if (ammoBox.isCreative(box)) {
            // The copy's count is set to Integer.MAX_VALUE, and a box without a caliber adopts the
            // ammunition's one. No rounds are taken from the ammunition.
            return new Transfer(updateBox(box, ammoBox, ammoId, Integer.MAX_VALUE, boxHasNoCaliber), 0, Outcome.CREATIVE);
        }

        int currentAmount = ammoBox.getAmmoCount(box);
        int upgradeLevel = ammoBox.getAmmoLevel(box);
        // A box without a caliber must hold zero rounds, and the upgrade level must be 0, 1 or 2.
        if (currentAmount < 0 || (boxHasNoCaliber && currentAmount != 0) || upgradeLevel < 0 || upgradeLevel > 2) {
            return rejected(box, Outcome.INVALID_INPUT);
        }
        // For example, a stack size of 60, a config factor of 3 and level 2 give 60 × 3 × 3 = 540.
        // With 500 rounds held and 64 offered, min(64, 40) = 40 rounds move.
        int capacity = capacity(ammoStackSize, SyncConfig.AMMO_BOX_STACK_SIZE.get(), upgradeLevel);
        int emptySpace = capacity - currentAmount;
        int transferred = Math.min(ammo.getCount(), emptySpace);
        // Zero or less means the box is at or above capacity.
        if (transferred <= 0) {
            return rejected(box, Outcome.FULL);
        }
        return new Transfer(
                updateBox(box, ammoBox, ammoId, currentAmount + transferred, boxHasNoCaliber),
                transferred, Outcome.TRANSFERRED);
    }

    /** Draws up to {@code maximum} rounds of the given caliber from a single box; creative boxes stay unchanged. */
    public static Transfer supply(ItemStack box, ResourceLocation ammoId, int maximum) {
        if (box.getCount() != 1 || !(box.getItem() instanceof IAmmoBox ammoBox) || maximum <= 0) {
            return rejected(box, Outcome.INVALID_INPUT);
        }
        if (stackSize(ammoId) <= 0) {
            return rejected(box, Outcome.INVALID_CALIBER);
        }
        // The box comes back as is, reporting the full maximum, and its stored caliber is never
        // checked.
        if (ammoBox.isAllTypeCreative(box)) {
            return new Transfer(box, maximum, Outcome.CREATIVE);
        }

        final ResourceLocation boxAmmoId;
        try {
            boxAmmoId = ammoBox.getAmmoId(box);
        } catch (ResourceLocationException invalidCaliber) {
            return rejected(box, Outcome.INVALID_CALIBER);
        }
        if (DefaultAssets.EMPTY_AMMO_ID.equals(boxAmmoId)) {
            return rejected(box, Outcome.EMPTY);
        }
        if (!ammoId.equals(boxAmmoId)) {
            return rejected(box, Outcome.INCOMPATIBLE_CALIBER);
        }
        if (ammoBox.isCreative(box)) {
            return new Transfer(box, maximum, Outcome.CREATIVE);
        }

        int amount = ammoBox.getAmmoCount(box);
        if (amount <= 0) {
            // A negative count is treated as corrupt input rather than as an empty box.
            return rejected(box, amount == 0 ? Outcome.EMPTY : Outcome.INVALID_INPUT);
        }
        int transferred = Math.min(amount, maximum);
        int remaining = amount - transferred;
        // When the box is drained, remaining == 0 also resets its caliber to the empty id;
        // otherwise only the count changes. For example, 30 held with a maximum of 50 moves 30
        // rounds and leaves a box without a caliber.
        return new Transfer(
                updateBox(box, ammoBox, DefaultAssets.EMPTY_AMMO_ID, remaining, remaining == 0),
                transferred, Outcome.TRANSFERRED);
    }

    private static int stackSize(ResourceLocation ammoId) {
        if (ammoId == null || DefaultAssets.EMPTY_AMMO_ID.equals(ammoId)) return 0;
        return TimelessAPI.getCommonAmmoIndex(ammoId).map(CommonAmmoIndex::getStackSize).orElse(0);
    }

    /** Computes the capacity in long arithmetic, clamping each step to Integer.MAX_VALUE. */
    private static int capacity(int baseStackSize, int configuredFactor, int upgradeLevel) {
        long product = (long) baseStackSize * configuredFactor;
        long boundedProduct = Math.min(Integer.MAX_VALUE, product);
        // The upgrade factor is at most 3, so a bounded product of Integer.MAX_VALUE times 3 still
        // fits in a long before the second clamp.
        long capacity = Math.min(Integer.MAX_VALUE, boundedProduct * (upgradeLevel + 1));
        return (int) capacity;
    }

    private static ItemStack updateBox(ItemStack box, IAmmoBox ammoBox, ResourceLocation ammoId, int amount, boolean setId) {
        // Edits go to a copy, so the caller's stack stays unchanged until the caller applies the
        // result.
        ItemStack copy = box.copy();
        if (setId) {
            ammoBox.setAmmoId(copy, ammoId);
        }
        ammoBox.setAmmoCount(copy, amount);
        return copy;
    }

    /**
     * The same box instance is returned, not a copy.
     */
    private static Transfer rejected(ItemStack box, Outcome outcome) {
        return new Transfer(box, 0, outcome);
    }
}
