/*
 * Draws a single round of a caliber for a mounted sentry from an item handler. It scans the slots
 * in order, supplying ammo boxes through AmmoBoxRules and loose ammo matched by ammo id or item
 * registry id. With simulate set, storage is left unchanged.
 */
package pelvavan.upo.sentrymechanicalarm.compat.create;

import com.tacz.guns.api.item.IAmmo;
import com.tacz.guns.api.item.IAmmoBox;

import pelvavan.upo.sentrymechanicalarm.compat.tacz.AmmoBoxRules;

import net.minecraft.ResourceLocationException;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

final class MountedSentryAmmo {
    private MountedSentryAmmo() {
    }

    /** Takes one round of the caliber from the first ammo box or loose ammo stack that can supply it. */
    static boolean takeRound(IItemHandlerModifiable storage, ResourceLocation caliber, boolean simulate) {
        // The first slot that can supply wins, so earlier slots are drained first.
        for (int slot = 0; slot < storage.getSlots(); slot++) {
            ItemStack stack = storage.getStackInSlot(slot);
            if (stack.isEmpty()) {
                continue;
            }
            if (stack.getItem() instanceof IAmmoBox) {
                // The transfer carries the updated box, which replaces the slot's stack.
                AmmoBoxRules.Transfer transfer = AmmoBoxRules.supply(stack, caliber, 1);
                // A box that cannot give exactly one round is skipped and the scan continues.
                if (transfer.rounds() == 1) {
                    // The slot is replaced only on a real draw whose outcome is TRANSFERRED. The
                    // method still reports success for any one-round transfer.
                    if (!simulate && transfer.outcome() == AmmoBoxRules.Outcome.TRANSFERRED) {
                        storage.setStackInSlot(slot, transfer.box());
                    }
                    return true;
                }
                continue;
            }
            // The extraction runs only after the caliber matches, and a simulated extract leaves
            // the stack untouched.
            if (matchesLooseAmmo(stack, caliber) && !storage.extractItem(slot, 1, simulate).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesLooseAmmo(ItemStack stack, ResourceLocation caliber) {
        // A malformed ammo id counts as no match.
        try {
            // Items that are not TACZ ammo match when their registry key equals the caliber.
            return caliber.equals(stack.getItem() instanceof IAmmo ammo
                    ? ammo.getAmmoId(stack)
                    : BuiltInRegistries.ITEM.getKey(stack.getItem()));
        } catch (ResourceLocationException incompatible) {
            return false;
        }
    }
}
