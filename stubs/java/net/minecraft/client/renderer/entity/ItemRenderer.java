// Stand-in for Minecraft: item renderer that records each item drawn and runs custom item renderers
package net.minecraft.client.renderer.entity;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import org.joml.Matrix4f;
public class ItemRenderer {
	public record Drawn(ItemStack stack, ItemDisplayContext context, Matrix4f matrix, int light, int overlay) {}
	public final List<Drawn> drawn = new ArrayList<>();
	public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose, MultiBufferSource buffers, Level level, int seed) {
		if (stack.isEmpty()) return;
		drawn.add(new Drawn(stack.copy(), context, new Matrix4f(pose.last().pose()), light, overlay));
		IClientItemExtensions ext = IClientItemExtensions.ITEMS.get(stack.getItem());
		// Runs any registered custom renderer directly, whereas Minecraft uses it only when the
		// item's model asks for it.
		BlockEntityWithoutLevelRenderer custom = ext == null ? null : ext.getCustomRenderer();
		if (custom != null) custom.renderByItem(stack, context, pose, buffers, light, overlay);
	}
}
