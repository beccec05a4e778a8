/*
 * Rescales the reload time the gun mod's kinetic gun script reports, when the shooter is a sentry.
 * It works out the full reload length for the current state, from script parameters for the
 * extended-magazine reload script or from feed and cooldown times for guns without a script. It
 * then maps the original value, measured against one shoot interval, onto that length. Cases it
 * cannot settle return the original value: other scripts, missing data, or a full reload no longer
 * than one cycle.
 */
package pelvavan.upo.sentrymechanicalarm.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.tacz.guns.api.entity.ReloadState;
import com.tacz.guns.item.ModernKineticGunScriptAPI;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.guns.resource.pojo.data.gun.GunReloadData;

import pelvavan.upo.sentrymechanicalarm.compat.tacz.SentryShooterEntity;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = ModernKineticGunScriptAPI.class, remap = false)
abstract class SentryReloadMixin {
    /**
     * The gun's script id is compared with this to choose the parameter-based path.
     */
    @Unique private static final ResourceLocation sentry$EXTENDED_MAG_RELOAD =
            ResourceLocation.fromNamespaceAndPath("tacz", "xmag_reload_logic");

    @ModifyReturnValue(method = "getReloadTime", at = @At("RETURN"))
    private long sentry$compressReload(long original) {
        ModernKineticGunScriptAPI self = (ModernKineticGunScriptAPI) (Object) this;
        // Only sentry shooters get a rescaled reload time; other shooters keep the base timing.
        if (original <= 0 || !(self.getShooter() instanceof SentryShooterEntity)) {
            return original;
        }

        CommonGunIndex index = self.getGunIndex();
        // The reported state type is used as an ordinal into StateType, so it must be a valid
        // index.
        ReloadState.StateType state = ReloadState.StateType.values()[self.getReloadStateType()];
        // A missing gun index, or a state that is not a reload, keeps the original time.
        if (index == null || !state.isReloading()) {
            return original;
        }

        GunData gun = index.getGunData();
        // True selects the empty-magazine timings; false selects the tactical ones.
        boolean empty = state.isReloadingEmpty();
        long fullReloadTime;
        if (sentry$EXTENDED_MAG_RELOAD.equals(gun.getScript())) {
            // The extended-magazine script keeps per-level feed and cooldown times in its script parameters.
            int level = Math.min(3, self.getMagExtentLevel());
            String prefix = empty ? "empty" : "reload";
            // Phase names join prefix and level: a tactical reload at level 2 reads
            // "reload_xmag_2_feed" and "reload_xmag_2_cooldown", level 0 reads "reload_feed", and
            // levels above 3 are capped to 3.
            String phase = level > 0 ? prefix + "_xmag_" + level : prefix;
            Map<String, Object> params = gun.getScriptParam();
            if (params == null) {
                return original;
            }
            // Both entries must be numbers; if either is missing or of another type, the time
            // stays unchanged.
            if (!(params.get(phase + "_feed") instanceof Number feed)
                    || !(params.get(phase + "_cooldown") instanceof Number cooldown)) {
                return original;
            }
            // Takes the larger value, scales it by 1000 and rounds any fraction up; a feed of 0.8
            // and a cooldown of 1.5 give 1500.
            fullReloadTime = (long) Math.ceil(Math.max(feed.doubleValue(), cooldown.doubleValue()) * 1000.0);
        } else if (gun.getScript() == null) {
            // Guns with no script use their reload data; here the scaled value is truncated by the
            // cast rather than rounded up.
            GunReloadData reload = gun.getReloadData();
            float feed = empty ? reload.getFeed().getEmptyTime() : reload.getFeed().getTacticalTime();
            float cooldown = empty ? reload.getCooldown().getEmptyTime() : reload.getCooldown().getTacticalTime();
            // The reload lasts until the longer of the feed and cooldown times.
            fullReloadTime = (long) (Math.max(feed, cooldown) * 1000.0F);
        } else {
            // Guns running any other script keep the original time.
            return original;
        }

        // The floor of 1 keeps the division below from dividing by zero.
        long cycle = Math.max(1L, self.getShootInterval());
        // Rescaling only runs when the full reload is longer than one cycle. Example: with a cycle
        // of 100 and a full reload of 2000, an original of 50 becomes 50 / 100 * 2000 = 1000, and
        // any original of 100 or more becomes 2000.
        if (fullReloadTime <= cycle) {
            return original;
        }

        // Map elapsed time within one shot interval onto the full reload duration.
        return original >= cycle ? fullReloadTime
                : (long) ((double) original / cycle * fullReloadTime);
    }
}
