package pelvavan.upo.sentrymechanicalarm.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import pelvavan.upo.sentrymechanicalarm.sentry.SentryLoot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(LivingEntity.class)
abstract class SentryExperienceMixin {
    /**
     * Experience of a mob killed by a sentry's shot goes into the arm's container as nuggets (orbs
     * when it has none); any other death drops its orbs as before.
     */
    @WrapOperation(method = "dropExperience", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/ExperienceOrb;award(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/phys/Vec3;I)V"))
    private void sentry$depositExperience(ServerLevel level, Vec3 pos, int amount, Operation<Void> original) {
        DamageSource damage = ((LivingEntity) (Object) this).getLastDamageSource();
        SentryLoot.Source source = damage == null ? null : SentryLoot.source(damage);
        if (source == null) original.call(level, pos, amount);
        else SentryLoot.awardExperience(source, level, pos, amount);
    }
}
