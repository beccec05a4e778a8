// Stand-in for Create: block entity renderer that skips removed or levelless block entities
package com.simibubi.create.foundation.blockEntity.renderer;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;
public abstract class SafeBlockEntityRenderer<T extends BlockEntity> implements BlockEntityRenderer<T> {
	@Override
	public final void render(T be, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
		// Create instead skips a block entity that has no level or whose block state is air, and
		// does not check removal.
		if (be.getLevel() != null && !be.isRemoved()) renderSafe(be, partialTick, pose, buffers, light, overlay);
	}
	protected abstract void renderSafe(T be, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay);
}
