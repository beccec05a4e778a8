/*
 * Reroutes mob experience for sentry kills. Both hooks into dropExperience ask sentry$source,
 * which maps the entity's last damage source to a SentryLoot.Source, or to null for an ordinary
 * death that keeps vanilla behaviour. For a sentry kill the player-hit timer is forced to pass,
 * and the ExperienceOrb.award call is replaced by SentryLoot.awardExperience with the same level,
 * position and amount.
 */
package pelvavan.upo.sentrymechanicalarm.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import pelvavan.upo.sentrymechanicalarm.sentry.SentryLoot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(LivingEntity.class)
abstract class SentryExperienceMixin {
    /**
     * A mob killed by a sentry's shot drops experience as if a player had hit it: the game only
     * awards experience within the ticks after a player's hit, and no player hurt it.
     */
    @ModifyExpressionValue(method = "dropExperience", at = @At(value = "FIELD", opcode = Opcodes.GETFIELD,
            target = "Lnet/minecraft/world/entity/LivingEntity;lastHurtByPlayerTime:I"))
    private int sentry$creditSentryKill(int lastHurtByPlayerTime) {
        // The game only drops experience while this timer is above 0. Taking the max lifts 0 to 1
        // and keeps any real, larger value: 0 becomes 1, 80 stays 80.
        return sentry$source() == null ? lastHurtByPlayerTime : Math.max(lastHurtByPlayerTime, 1);
    }

    /**
     * Experience of a mob killed by a sentry's shot goes into the arm's container as nuggets (orbs
     * when it has none); any other death drops its orbs as before.
     */
    @WrapOperation(method = "dropExperience", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/ExperienceOrb;award(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/phys/Vec3;I)V"))
    private void sentry$depositExperience(ServerLevel level, Vec3 pos, int amount, Operation<Void> original) {
        SentryLoot.Source source = sentry$source();
        if (source == null) original.call(level, pos, amount);
        else SentryLoot.awardExperience(source, level, pos, amount);
    }

    /**
     * The source is looked up again for each hook. A mob with no recorded damage yields null here,
     * so both hooks fall back to vanilla.
     */
    @Unique
    private SentryLoot.Source sentry$source() {
        DamageSource damage = ((LivingEntity) (Object) this).getLastDamageSource();
        return damage == null ? null : SentryLoot.source(damage);
    }
}
