/*
 * Edits sentry and deployer block entities inside a Ponder scene so that scenes can show the
 * sentry equipped, loaded, aiming and firing. The item helpers write NBT straight into the block
 * entity's saved tag, and the pose and shot helpers call methods on the live block entity. Each
 * edit applies to the position or selection passed in, and the helpers share no state.
 */
package pelvavan.upo.sentrymechanicalarm.ponder;

import com.simibubi.create.content.kinetics.deployer.DeployerBlockEntity;
import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import pelvavan.upo.sentrymechanicalarm.client.SentryShotEffects;
import pelvavan.upo.sentrymechanicalarm.content.SentryArmBlock;
import pelvavan.upo.sentrymechanicalarm.content.SentryArmBlockEntity;
import pelvavan.upo.sentrymechanicalarm.sentry.FixedSentryWorld;
import pelvavan.upo.sentrymechanicalarm.sentry.SentryAim;

import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Direct scene edits: equip a gun, install an ammo box, staff the deployer, pose the sentry and fire it.
 */
final class SentryPonderActions {
    private SentryPonderActions() {
    }

    static void equip(CreateSceneBuilder scene, SceneBuildingUtil util, BlockPos sentry, ItemStack gun) {
        scene.world().modifyBlockEntityNBT(util.select().position(sentry), SentryArmBlockEntity.class, tag -> {
            // When the tag has no "Equipment" compound, getCompound returns a new detached one, so
            // the put below is what attaches the gun to the block entity.
            CompoundTag equipment = tag.getCompound("Equipment");
            equipment.put("Gun", gun.save(scene.world().getHolderLookupProvider()));
            tag.put("Equipment", equipment);
        });
    }

    static void box(CreateSceneBuilder scene, SceneBuildingUtil util, BlockPos sentry, ItemStack box) {
        scene.world().modifyBlockEntityNBT(util.select().position(sentry), SentryArmBlockEntity.class, tag -> {
            HolderLookup.Provider registries = scene.world().getHolderLookupProvider();
            CompoundTag equipment = tag.getCompound("Equipment");
            // Reads the stored item list into a two-slot buffer, replaces slot 0 with a copy of
            // the box, and writes the list back into the same compound, so any "Gun" key set by
            // equip is kept.
            NonNullList<ItemStack> slots = NonNullList.withSize(2, ItemStack.EMPTY);
            ContainerHelper.loadAllItems(equipment, slots, registries);
            slots.set(0, box.copy());
            tag.put("Equipment", ContainerHelper.saveAllItems(equipment, slots, registries));
        });
    }

    static void deployerHolds(CreateSceneBuilder scene, Selection deployer, ItemStack item) {
        // saveOptional also accepts an empty stack, so passing ItemStack.EMPTY clears the
        // deployer's hand.
        scene.world().modifyBlockEntityNBT(deployer, DeployerBlockEntity.class,
                tag -> tag.put("HeldItem", item.saveOptional(scene.world().getHolderLookupProvider())));
    }

    static void aimAt(CreateSceneBuilder scene, BlockPos sentry, Vec3 target) {
        scene.world().modifyBlockEntity(sentry, SentryArmBlockEntity.class, be -> {
            boolean ceiling = be.getBlockState().getValue(SentryArmBlock.CEILING);
            // Angles come from the vector between the muzzle and the target, and the muzzle
            // position depends on whether the sentry hangs from the ceiling.
            SentryAim.Angles angles = SentryAim.Angles.fromDirection(
                    target.subtract(FixedSentryWorld.muzzle(sentry, ceiling)));
            // Floor-mounted sentries mirror the yaw and flip the pitch: a yaw of 30 and a pitch of
            // 10 become a pose yaw of 150 and pitch of -10, while ceiling mounts keep 30 and 10.
            be.animatePreviewAim(new SentryAim.Pose(
                    ceiling ? angles.yaw() : 180.0F - angles.yaw(), 135.0F, 90.0F,
                    ceiling ? angles.pitch() : -angles.pitch()), 0.13D);
        });
    }

    static void rest(CreateSceneBuilder scene, BlockPos sentry) {
        // Keeps the current yaw, sets the pitch to zero and the third pose value to 45 instead of
        // the 90 used when aiming.
        scene.world().modifyBlockEntity(sentry, SentryArmBlockEntity.class, be ->
                be.animatePreviewAim(new SentryAim.Pose(
                        be.getAimPose(1.0F).yaw(), 135.0F, 45.0F, 0.0F), 0.09D));
    }

    static void fire(CreateSceneBuilder scene, BlockPos sentry) {
        // The shot visuals are delegated to SentryShotEffects for the sentry at this position.
        scene.world().modifyBlockEntity(sentry, SentryArmBlockEntity.class, SentryShotEffects::ponderShot);
    }
}
