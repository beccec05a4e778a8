/*
 * Wraps every block-entity load that Sable's assembly performs while moving blocks. For sentry arm
 * block entities, the saved tag is rewritten before the load runs, so the arm reads a link
 * position that has already gone through the assembly transform. The link id is carried over
 * unchanged, and other block entities load from their tags as they were.
 */
package pelvavan.upo.sentrymechanicalarm.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import dev.ryanhcode.sable.api.SubLevelAssemblyHelper;

import pelvavan.upo.sentrymechanicalarm.content.SentryArmBlockEntity;
import pelvavan.upo.sentrymechanicalarm.firecontrol.FireControlLinks;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = SubLevelAssemblyHelper.class, remap = false)
abstract class SableSentryAssemblyMixin {
    @WrapOperation(method = "moveBlocks", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/level/block/entity/BlockEntity;loadWithComponents(Lnet/minecraft/nbt/CompoundTag;Lnet/minecraft/core/HolderLookup$Provider;)V"))
    private static void sentry$moveControlLink(BlockEntity blockEntity, CompoundTag tag, HolderLookup.Provider registries,
            Operation<Void> original, @Local(argsOnly = true) SubLevelAssemblyHelper.AssemblyTransform transform) {
        // Decides by the block entity already created, not by any id in the tag.
        if (blockEntity instanceof SentryArmBlockEntity) {
            // Move the stored fire-control link position with the assembly before the arm loads it.
            FireControlLinks.Endpoint oldLink = FireControlLinks.Endpoint.read(tag.getCompound("FireControlLink"));
            // When read yields null, the tag keeps whatever it had under the link key.
            if (oldLink != null) {
                // Overwrites the entry under the same key, so the arm still finds its link where
                // it expects it.
                tag.put("FireControlLink", new FireControlLinks.Endpoint(transform.apply(oldLink.pos()), oldLink.id()).save());
            }
        }
        // The original load is always called, for sentry arms and every other block entity alike.
        original.call(blockEntity, tag, registries);
    }
}
