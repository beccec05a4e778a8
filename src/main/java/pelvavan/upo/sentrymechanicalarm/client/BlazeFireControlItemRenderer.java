/*
 * Draws the blaze fire control block as an item. The block's default state goes through the
 * vanilla block renderer, then the animated head is drawn on top, each pass inside
 * SentryVisualGuard.draw. Extension hands this renderer to NeoForge's item rendering.
 */
package pelvavan.upo.sentrymechanicalarm.client;

import com.mojang.blaze3d.vertex.PoseStack;

import pelvavan.upo.sentrymechanicalarm.registry.SentryRegistry;

import net.createmod.catnip.animation.AnimationTickHolder;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.model.data.ModelData;

final class BlazeFireControlItemRenderer extends BlockEntityWithoutLevelRenderer {
	/**
	 * Private, so instances come only from Extension.
	 */
	private BlazeFireControlItemRenderer(Minecraft minecraft) {
		super(minecraft.getBlockEntityRenderDispatcher(), minecraft.getEntityModels());
	}

	@Override
	public void renderByItem(
			ItemStack stack,
			ItemDisplayContext display,
			PoseStack pose,
			MultiBufferSource buffers,
			int light,
			int overlay
	) {
		// An item has no placed block, so the default state stands in for the model, and the head
		// call below passes false so the permit model is never drawn.
		BlockState state = SentryRegistry.BLAZE_FIRE_CONTROL.get().defaultBlockState();
		SentryVisualGuard.draw(pose, () -> Minecraft.getInstance()
				.getBlockRenderer()
				.renderSingleBlock(state, pose, buffers, light, overlay, ModelData.EMPTY, null));
		// The head uses a fixed angle of 0 and seed 0, so every item copy bobs in step. At
		// LightTexture.FULL_BRIGHT the slot's light does not affect the head.
		SentryVisualGuard.draw(pose, () -> BlazeFireControlRenderer.renderHead(
				state,
				pose,
				buffers,
				LightTexture.FULL_BRIGHT,
				0,
				BlazeFireControlRenderer.height(AnimationTickHolder.getRenderTime(), 0),
				false
		));
	}

	static final class Extension implements IClientItemExtensions {
		/**
		 * Created on the first getCustomRenderer call, not when Extension is built, and then
		 * reused for every later call.
		 */
		private BlockEntityWithoutLevelRenderer renderer;

		@Override
		public BlockEntityWithoutLevelRenderer getCustomRenderer() {
			if (renderer == null) {
				renderer = new BlazeFireControlItemRenderer(Minecraft.getInstance());
			}
			return renderer;
		}
	}
}
