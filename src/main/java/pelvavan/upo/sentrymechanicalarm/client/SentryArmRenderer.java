/*
 * Draws a dyed mechanical arm holding a gun, both for a placed block entity and for an arm carried
 * on a moving contraption. Each path gets a light value, a dye index from the block state and an
 * aim pose with recoil added, then calls renderArm. renderArm chains the base, lower, upper and
 * head transforms on one PoseStack and draws each part with its colour's sprite shift. gunPose
 * repeats the same chain without drawing, to give the gun's pose. The colour tables are built once
 * when the class loads, indexed by dye id plus one.
 */
package pelvavan.upo.sentrymechanicalarm.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.simibubi.create.AllPartialModels;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;
import com.simibubi.create.content.contraptions.render.ContraptionMatrices;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;
import com.simibubi.create.foundation.virtualWorld.VirtualRenderWorld;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import pelvavan.upo.sentrymechanicalarm.compat.create.SentryMovementBehaviour;
import pelvavan.upo.sentrymechanicalarm.content.SentryArmBlock;
import pelvavan.upo.sentrymechanicalarm.content.SentryArmBlockEntity;
import pelvavan.upo.sentrymechanicalarm.sentry.SentryAim;

import net.createmod.catnip.animation.AnimationTickHolder;
import net.createmod.catnip.render.SpriteShiftEntry;
import net.createmod.catnip.render.SpriteShifter;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

public final class SentryArmRenderer extends KineticBlockEntityRenderer<SentryArmBlockEntity> {
    /**
     * Two grips per claw: a positive side picks the lower grip model and shifts it down, a
     * negative side picks the upper one and shifts it up.
     */
    private static final int[] GRIP_SIDES = {1, -1};
    /**
     * Slot 0 of each table stays null, so a COLOR_TYPE of 0 draws the model's own texture, while 1
     * selects white (DyeColor id 0) and 16 selects black.
     */
    private static final SpriteShiftEntry[] ARM_COLORS = colors(
        ResourceLocation.fromNamespaceAndPath("create", "block/mechanical_arm"),
        "arm"
    );
    private static final SpriteShiftEntry[] BASE_COLORS = colors(asset("sentry_base"), "arm");
    private static final SpriteShiftEntry[] COG_COLORS = colors(asset("sentry_cog"), "sentry_cog");

    SentryArmRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    // Calling this forces the class to initialise, which registers the sprite shifts above.
    static void initSpriteShifts() {
    }

    @Override
    protected void renderSafe(
        SentryArmBlockEntity be,
        float partialTicks,
        PoseStack pose,
        MultiBufferSource buffers,
        int light,
        int overlay
    ) {
        SentryVisualGuard.draw(
            pose,
            () -> renderFixed(be, partialTicks, pose, buffers, light, overlay)
        );
    }

    private void renderFixed(
        SentryArmBlockEntity be,
        float partialTicks,
        PoseStack pose,
        MultiBufferSource buffers,
        int light,
        int overlay
    ) {
        BlockState state = be.getBlockState();
        int dye = state.getValue(SentryArmBlock.COLOR_TYPE);
        // The cog turns about Y with the block entity's kinetic angle; if no buffer is found for
        // the cog model, it is skipped and the arm is still drawn.
        SuperByteBuffer cog = dyed(SentryRenderModels.ARM_COG, state, COG_COLORS[dye]);

        if (cog != null) {
            kineticRotationTransform(
                       cog,
                       be,
                       Direction.Axis.Y,
                       getAngleForBe(be, be.getBlockPos(), Direction.Axis.Y),
                       light
                   )
                   .renderInto(pose, buffers.getBuffer(RenderType.solid()));
        }
        // Recoil is added to the interpolated aim pose here, so every arm segment and the gun move
        // back together.
        SentryAim.Pose aim = SentryShotEffects.recoilPose(
            be,
            be.getAimPose(partialTicks),
            partialTicks
        );
        // A placed block is not mounted, so the gun gets the block's ammo box handler and the
        // block-entity offsets in mountGun.
        renderArm(
            state,
            aim,
            be.getHeldItem(),
            be.ammoBoxHandler(),
            be,
            be.getLevel(),
            false,
            pose,
            buffers,
            light,
            overlay
        );
        SentryShotEffects.renderPonderShells(be, partialTicks, pose, buffers);
    }

    @Override
    public AABB getRenderBoundingBox(SentryArmBlockEntity be) {
        // new AABB(pos) is one block; inflating by 2.5 on every side gives a 6×6×6 box, so the arm
        // and gun reaching past the block are not culled.
        return new AABB(be.getBlockPos()).inflate(2.5);
    }

    public static void renderMounted(
        MovementContext actor,
        VirtualRenderWorld world,
        ContraptionMatrices matrices,
        MultiBufferSource buffers
    ) {
        SentryVisualGuard.run(() -> renderContraptionArm(actor, world, matrices, buffers));
    }

    private static void renderContraptionArm(
        MovementContext actor,
        VirtualRenderWorld world,
        ContraptionMatrices matrices,
        MultiBufferSource buffers
    ) {
        var contraption = actor.contraption.entity;
        // With no contraption entity there is nothing to place the arm against, so nothing is
        // drawn.
        if (contraption == null) return;

        float partialTicks = AnimationTickHolder.getPartialTicks();
        // Light is sampled at the arm's current world position: the local block centre is moved
        // into world space with the same partial tick used for drawing.
        int light = LevelRenderer.getLightColor(
            actor.world,
            BlockPos.containing(contraption.toGlobalVector(Vec3.atCenterOf(actor.localPos), partialTicks))
        );
        PoseStack pose = actorPose(matrices);
        int dye = actor.state.getValue(SentryArmBlock.COLOR_TYPE);
        // The cog angle comes from render time, not stored rotation: render time 100 at speed 10
        // gives 100 × 10 × 3 / 10 = 300 degrees; the modulo keeps the value within one turn before
        // it becomes radians.
        float angle = (AnimationTickHolder.getRenderTime(actor.world) *
            SentryMovementBehaviour.animationSpeed(actor) * 3f / 10f);
        SuperByteBuffer cog = dyed(SentryRenderModels.ARM_COG, actor.state, COG_COLORS[dye]);

        if (cog != null) {
            cog.rotateCentered(
                   (float) Math.toRadians(angle % 360f),
                   Direction.UP
               )
               .light(light)
               .renderInto(pose, buffers.getBuffer(RenderType.solid()));
        }
        // One equipment object supplies both the gun to draw and the ammo handler passed on to the
        // gun visual.
        var equipment = SentryMovementBehaviour.displayEquipment(actor);
        SentryAim.Pose aim = SentryShotEffects.recoilPose(
            actor,
            SentryMovementBehaviour.pose(
                actor,
                partialTicks
            ),
            partialTicks
        );
        renderArm(
            actor.state,
            aim,
            equipment.gunSnapshot(),
            equipment,
            actor,
            world,
            true,
            pose,
            buffers,
            light,
            OverlayTexture.NO_OVERLAY
        );
    }

    /**
     * Starts from identity and multiplies in the view-projection, then the model matrix, so parts
     * are placed relative to the contraption block and not to any caller's pose stack.
     */
    static PoseStack actorPose(ContraptionMatrices matrices) {
        PoseStack result = new PoseStack();
        ContraptionMatrices.transform(result, matrices.getViewProjection());
        ContraptionMatrices.transform(result, matrices.getModel());
        return result;
    }

    /**
     * Each transform builds on the ones before it, so the order base, lower, upper, head must
     * match gunPose. The whole arm sits inside one push/pop, which leaves the caller's stack as it
     * was.
     */
    private static void renderArm(
        BlockState state,
        SentryAim.Pose pose,
        ItemStack gun,
        IItemHandler ammo,
        Object owner,
        Level level,
        boolean mounted,
        PoseStack output,
        MultiBufferSource buffers,
        int light,
        int overlay
    ) {
        int dye = state.getValue(SentryArmBlock.COLOR_TYPE);
        boolean ceiling = state.getValue(SentryArmBlock.CEILING);
        VertexConsumer solid = buffers.getBuffer(RenderType.solid());
        output.pushPose();
        base(output, pose, ceiling);
        renderDyed(
            SentryRenderModels.ARM_BASE,
            state,
            BASE_COLORS[dye],
            light,
            output,
            solid
        );
        lower(output, pose);
        renderDyed(
            AllPartialModels.ARM_LOWER_BODY,
            state,
            ARM_COLORS[dye],
            light,
            output,
            solid
        );
        upper(output, pose);
        renderDyed(
            AllPartialModels.ARM_UPPER_BODY,
            state,
            ARM_COLORS[dye],
            light,
            output,
            solid
        );
        head(output, pose, ceiling);
        renderDyed(
            AllPartialModels.ARM_CLAW_BASE,
            state,
            ARM_COLORS[dye],
            light,
            output,
            solid
        );

        // Added to the 180° roll in head, this cancels the roll for ceiling arms, so the grips and
        // the gun are placed as on a floor arm.
        if (ceiling) {
            output.mulPose(Axis.ZP.rotationDegrees(180f));
        }

        for (int side : GRIP_SIDES) {
            // Each grip gets its own push/pop so its offset does not carry over to the other grip.
            // A held gun with side -1 moves that grip up by 0.078125 and forward by 0.375.
            output.pushPose();
            grip(output, !gun.isEmpty(), side);
            PartialModel model = side > 0 ? AllPartialModels.ARM_CLAW_GRIP_LOWER : AllPartialModels.ARM_CLAW_GRIP_UPPER;
            renderDyed(model, state, ARM_COLORS[dye], light, output, solid);
            output.popPose();
        }

        // The gun is drawn from the stack as the grip loop left it, which is the claw frame after
        // the ceiling roll.
        if (!gun.isEmpty()) {
            mountGun(output, gun, ceiling, mounted);
            SentryGunVisual.render(
                gun,
                ammo,
                owner,
                level,
                output,
                buffers,
                light,
                overlay,
                mounted
            );
        }

        output.popPose();
    }

    /**
     * Rebuilds the gun transform on a fresh identity stack, with the origin at the block's corner
     * and no view matrices, by repeating renderArm's chain; any change to one must be mirrored in
     * the other.
     */
    static PoseStack gunPose(
        BlockState state,
        SentryAim.Pose pose,
        ItemStack gun,
        boolean mounted
    ) {
        boolean ceiling = state.getValue(SentryArmBlock.CEILING);
        PoseStack output = new PoseStack();
        base(output, pose, ceiling);
        lower(output, pose);
        upper(output, pose);
        head(output, pose, ceiling);

        if (ceiling) {
            output.mulPose(Axis.ZP.rotationDegrees(180f));
        }

        mountGun(output, gun, ceiling, mounted);
        return output;
    }

    private static void base(PoseStack output, SentryAim.Pose pose, boolean ceiling) {
        // Moves to the block centre, turns ceiling arms upside down, raises the pivot by a quarter
        // block, then applies yaw.
        output.translate(0.5, 0.5, 0.5);
        if (ceiling) output.mulPose(Axis.XP.rotationDegrees(180f));
        output.translate(0, 0.25, 0);
        output.mulPose(Axis.YP.rotationDegrees(pose.yaw()));
    }

    private static void lower(PoseStack output, SentryAim.Pose pose) {
        output.translate(0, 0.125, 0);
        output.mulPose(Axis.XP.rotationDegrees(pose.lowerArm()));
    }

    private static void upper(PoseStack output, SentryAim.Pose pose) {
        output.translate(0, 0, -0.875);
        // Subtracting 180 means an upperArm of 180 leaves the upper segment in line with the lower
        // one.
        output.mulPose(Axis.XP.rotationDegrees(pose.upperArm() - 180f));
    }

    private static void head(PoseStack output, SentryAim.Pose pose, boolean ceiling) {
        output.translate(0, 0, -0.9375);
        // Subtracting 45 means a pitch of 45 leaves the claw untilted relative to the upper
        // segment.
        output.mulPose(Axis.XP.rotationDegrees(pose.pitch() - 45f));
        if (ceiling) {
            output.mulPose(Axis.ZP.rotationDegrees(180f));
        }
    }

    private static void grip(PoseStack output, boolean held, int side) {
        // With a gun held the grips spread to 5/64 of a block from centre instead of 1/16, and
        // they sit 0.375 forward of the claw base.
        output.translate(0, -side * (held ? 0.078125 : 0.0625), -0.375);
    }

    private static void mountGun(
        PoseStack output,
        ItemStack gun,
        boolean ceiling,
        boolean mounted
    ) {
        // Mounted arms add their own ceiling roll and the lower-grip offset before the shared gun
        // turns.
        if (mounted) {
            if (ceiling) {
                output.mulPose(Axis.ZP.rotationDegrees(180f));
            }
            grip(output, true, 1);
        }

        output.mulPose(Axis.XP.rotationDegrees(90f));
        output.translate(0, -0.625, 0);
        output.mulPose(Axis.XN.rotationDegrees(90f));
        if (mounted && ceiling) {
            output.mulPose(Axis.ZP.rotationDegrees(180f));
        }
        // The lift depends on the case: mounted on a ceiling 0.1, mounted on a floor 0.42, on a
        // block 0.18; only mounted guns also move 0.3 along Z.
        output.translate(
            0,
            mounted ? ceiling ? 0.1 : 0.42 : 0.18,
            mounted ? 0.3 : 0
        );

        // Miniguns get one more quarter turn about X and a shift of their own before the shared
        // scale.
        if (SentryGunVisual.isMinigun(gun)) {
            output.mulPose(Axis.XN.rotationDegrees(90f));
            output.translate(0, -0.7, mounted ? 0.1 : 0.2);
        }

        // The gun is scaled last, so none of the offsets above are scaled.
        output.scale(1.5f, 1.5f, 1.5f);
    }

    private static void renderDyed(
        PartialModel model,
        BlockState state,
        @Nullable SpriteShiftEntry shift,
        int light,
        PoseStack pose,
        VertexConsumer consumer
    ) {
        SuperByteBuffer buffer = dyed(model, state, shift);
        if (buffer != null) {
            buffer.light(light).renderInto(pose, consumer);
        }
    }

    @Nullable
    private static SuperByteBuffer dyed(
        PartialModel model,
        BlockState state,
        @Nullable SpriteShiftEntry shift
    ) {
        SuperByteBuffer buffer = SentryRenderModels.buffer(model, state);
        // The UV shift is applied only when a buffer exists and both sprites of the entry loaded;
        // otherwise the part is drawn in its model's own texture.
        if (buffer != null && shift != null && shift.getOriginal() != null && shift.getTarget() != null) {
            buffer.shiftUV(shift);
        }
        return buffer;
    }

    private static SpriteShiftEntry[] colors(ResourceLocation texture, String prefix) {
        // Seventeen slots: one for each of the 16 dye colours at id + 1, and slot 0 left null for
        // the undyed case.
        SpriteShiftEntry[] result = new SpriteShiftEntry[17];
        for (DyeColor color : DyeColor.values()) {
            // For prefix "arm" and red this looks up the sprite
            // sentrymechanicalarm:block/colored/arm_red.
            result[color.getId() + 1] = SpriteShifter.get(
                texture,
                asset("colored/" + prefix + "_" + color.getName())
            );
        }
        return result;
    }

    private static ResourceLocation asset(String name) {
        // Every asset path is under this mod's namespace and the block/ texture folder.
        return ResourceLocation.fromNamespaceAndPath("sentrymechanicalarm", "block/" + name);
    }
}
