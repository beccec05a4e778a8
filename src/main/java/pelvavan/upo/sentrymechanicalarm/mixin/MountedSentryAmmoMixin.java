/*
 * Lets sentry shooters draw rounds from ammo mounted on the sentry inside the gun mod's kinetic
 * gun script. One hook answers single-round ammo requests while a manual-action gun is being
 * bolted with an empty barrel. The other gives each shot a chance to take a mounted round before
 * the gun's own per-shot reduction. Both pass the gun's item stack to static helpers on
 * SentryShooterEntity.
 */
package pelvavan.upo.sentrymechanicalarm.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.tacz.guns.entity.shooter.ShooterDataHolder;
import com.tacz.guns.item.ModernKineticGunScriptAPI;
import com.tacz.guns.resource.pojo.data.gun.Bolt;

import pelvavan.upo.sentrymechanicalarm.compat.tacz.SentryShooterEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ModernKineticGunScriptAPI.class, remap = false)
abstract class MountedSentryAmmoMixin {
    /**
     * The shooter's data holder can be null, which is why it is checked before isBolting is read.
     */
    @Shadow private ShooterDataHolder dataHolder;

    /**
     * Covers both the magazine and the player-ammo paths; setting a return value cancels the
     * original method and reports one round supplied.
     */
    @Inject(method = {"removeAmmoFromMagazine", "consumeAmmoFromPlayer"}, at = @At("HEAD"), cancellable = true)
    private void sentry$feedManualChamber(int amount, CallbackInfoReturnable<Integer> callback) {
        ModernKineticGunScriptAPI self = (ModernKineticGunScriptAPI) (Object) this;
        // While a sentry bolts a manual-action gun with an empty barrel, chamber one round from its mounted ammo.
        if (self.getShooter() instanceof SentryShooterEntity sentry
                && amount == 1 && dataHolder != null && dataHolder.isBolting
                && self.getBolt() == Bolt.MANUAL_ACTION && !self.hasAmmoInBarrel()
                && SentryShooterEntity.useMountedAmmo(sentry, self.getItemStack(), false)) {
            // Reached only when useMountedAmmo reported success; in every other case the original
            // removal runs unchanged.
            callback.setReturnValue(1);
        }
    }

    /**
     * Wraps the reduceAmmoOnce call inside the shot lambda; because of the short-circuit, the
     * gun's own reduction runs only when no mounted round was taken, so one shot never draws from
     * both.
     */
    @WrapOperation(method = "lambda$shootOnce$2", at = @At(value = "INVOKE",
            target = "Lcom/tacz/guns/item/ModernKineticGunScriptAPI;reduceAmmoOnce()Z"))
    private boolean sentry$takeMountedRound(ModernKineticGunScriptAPI self, Operation<Boolean> original) {
        return SentryShooterEntity.takeMountedShotRound(self.getShooter(), self.getItemStack()) || original.call(self);
    }
}
