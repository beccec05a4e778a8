/*
 * Hooks the end of the gun library's static property refresh, so that once the cache is rebuilt
 * for a shooter and gun, SentryGunSession.refreshShotAccuracy runs for the same pair. Injecting at
 * TAIL matters because code run earlier in refresh would be overwritten by the rebuild.
 */
package pelvavan.upo.sentrymechanicalarm.mixin;

import com.tacz.guns.resource.modifier.AttachmentCacheProperty;

import pelvavan.upo.sentrymechanicalarm.compat.tacz.SentryGunSession;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = AttachmentCacheProperty.class, remap = false)
abstract class SentryAccuracyMixin {
    /** Should the gun library rebuild its cached properties during a sentry's shot, the distance spread is put back on top. */
    @Inject(method = "refresh", at = @At("TAIL"))
    private static void sentry$keepSentrySpread(LivingEntity shooter, ItemStack gun, CallbackInfo callback) {
        SentryGunSession.refreshShotAccuracy(shooter, gun);
    }
}
