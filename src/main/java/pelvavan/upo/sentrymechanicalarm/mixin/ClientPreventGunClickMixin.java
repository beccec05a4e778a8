/*
 * Runs at the start of the gun mod's client click handler and cancels it for one case: using the
 * main hand with a gun while the crosshair rests on a sentry arm block. The check reads the
 * client's current player and hit result at the moment the key event fires.
 */
package pelvavan.upo.sentrymechanicalarm.mixin;

import com.tacz.guns.api.item.IGun;
import com.tacz.guns.client.event.ClientPreventGunClick;

import pelvavan.upo.sentrymechanicalarm.content.SentryArmBlock;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.InputEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPreventGunClick.class)
abstract class ClientPreventGunClickMixin {
    @Inject(method = "onClickInput", at = @At("HEAD"), cancellable = true, remap = false)
    private static void allowUseOnSentry(InputEvent.InteractionKeyMappingTriggered event, CallbackInfo callbackInfo) {
        // Skip TACZ's click handling when a gun holder uses the main hand on a sentry arm block.
        if (!event.isUseItem() || event.getHand() != InteractionHand.MAIN_HAND) {
            // Attack clicks and off-hand uses always leave the original handler to run.
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        // The BLOCK type check rules out misses, and the block is looked up in the client's own
        // level, so the decision follows the client's view of the world.
        if (player != null
                && IGun.mainHandHoldGun(player)
                && minecraft.hitResult instanceof BlockHitResult hit
                && hit.getType() == HitResult.Type.BLOCK
                && player.level().getBlockState(hit.getBlockPos()).getBlock() instanceof SentryArmBlock) {
            callbackInfo.cancel();
        }
    }
}
