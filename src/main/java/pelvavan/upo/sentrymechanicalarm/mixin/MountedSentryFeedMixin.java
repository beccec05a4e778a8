/*
 * Widens the gun library's ammo checks so a gun held by a sentry shooter with a mount feed counts
 * as loaded. Each hook keeps the library's own result and can only add true, which happens when
 * SentryShooterEntity.canFireFromMount approves for the named bolt kind. A true result is never
 * turned to false, so other shooters keep the library's answers.
 */
package pelvavan.upo.sentrymechanicalarm.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.tacz.guns.item.ModernKineticGunScriptAPI;
import com.tacz.guns.resource.pojo.data.gun.Bolt;

import pelvavan.upo.sentrymechanicalarm.compat.tacz.SentryShooterEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = ModernKineticGunScriptAPI.class, remap = false)
abstract class MountedSentryFeedMixin {
    /** Open and closed bolt guns on a sentry with a mount feed have a round ready, whatever the magazine and barrel hold. */
    @ModifyReturnValue(method = "hasAmmoToShoot", at = @At("RETURN"))
    private boolean sentry$readyFromMount(boolean original) {
        // The cast goes through Object because the mixin class is not declared as a subtype of the
        // target; at runtime this is the gun API instance.
        ModernKineticGunScriptAPI self = (ModernKineticGunScriptAPI) (Object) this;
        return original || SentryShooterEntity.canFireFromMount(self.getShooter(), self.getItemStack(), Bolt.OPEN_BOLT)
                || SentryShooterEntity.canFireFromMount(self.getShooter(), self.getItemStack(), Bolt.CLOSED_BOLT);
    }

    /** A manual-action gun may bolt from the mount feed; the bolt then chambers through MountedSentryAmmoMixin. */
    @ModifyReturnValue(method = "hasAmmoToConsume", at = @At("RETURN"))
    private boolean sentry$boltFromMount(boolean original) {
        ModernKineticGunScriptAPI self = (ModernKineticGunScriptAPI) (Object) this;
        return original || SentryShooterEntity.canFireFromMount(self.getShooter(), self.getItemStack(), Bolt.MANUAL_ACTION);
    }
}
