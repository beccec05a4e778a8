/*
 * Runs at the start of the gun mod's client block-interact routine. When that routine targets a
 * sentry arm block, the hook may hand the action to the server by position and always stops the
 * routine; any other block leaves the routine untouched.
 */
package pelvavan.upo.sentrymechanicalarm.mixin;

import com.tacz.guns.client.input.InteractKey;

import pelvavan.upo.sentrymechanicalarm.content.SentryArmBlock;
import pelvavan.upo.sentrymechanicalarm.network.SentryArmEquipPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.network.PacketDistributor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(InteractKey.class)
abstract class InteractKeyMixin {
    @Inject(method = "interactBlock", at = @At("HEAD"), cancellable = true, remap = false)
    private static void equipSentry(
            BlockHitResult hit, LocalPlayer player, Minecraft minecraft, boolean boltKeyIsUseKey,
            CallbackInfo callbackInfo) {
        // On a sentry arm, ask the server to equip it (unless the key shares the use binding)
        // and skip TACZ's own block interaction.
        BlockPos pos = hit.getBlockPos();
        // The block is read from the player's client level at the hit position.
        if (player.level().getBlockState(pos).getBlock() instanceof SentryArmBlock) {
            if (!boltKeyIsUseKey) {
                // Only the block position is sent; the payload carries nothing else.
                PacketDistributor.sendToServer(new SentryArmEquipPayload(pos));
            }
            callbackInfo.cancel();
        }
    }
}
