/*
 * Builds the item stacks that the sentry scenes place in the world. These are guns, loose ammo,
 * and ammo boxes that are empty or preloaded.
 */
package pelvavan.upo.sentrymechanicalarm.ponder;

import com.tacz.guns.api.item.IAmmoBox;
import com.tacz.guns.api.item.builder.AmmoItemBuilder;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.tacz.guns.api.item.gun.FireMode;
import com.tacz.guns.init.ModItems;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Stack factories for the items the sentry scenes use.
 */
final class SentryPonderItems {
    private SentryPonderItems() {
    }

    static ItemStack gun(String type) {
        // Every gun is in the "tacz" namespace, set to full auto, with a 30-round magazine and a
        // round already in the barrel.
        return GunItemBuilder.create()
                .setId(ResourceLocation.fromNamespaceAndPath("tacz", type))
                .setFireMode(FireMode.AUTO)
                .setAmmoCount(30)
                .setAmmoInBarrel(true)
                .forceBuild(null);
    }

    static ItemStack ammo(ResourceLocation id, int count) {
        return AmmoItemBuilder.create().setId(id).setCount(count).build();
    }

    static ItemStack emptyBox() {
        return ModItems.AMMO_BOX.toStack();
    }

    static ItemStack loadedBox(ResourceLocation ammo, int count) {
        ItemStack stack = emptyBox();
        // The ammo type and count are written onto this stack through the IAmmoBox interface of
        // its item.
        IAmmoBox box = (IAmmoBox) stack.getItem();
        box.setAmmoId(stack, ammo);
        box.setAmmoCount(stack, count);
        return stack;
    }
}
