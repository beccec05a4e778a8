// Stand-in for Minecraft: renderers per block entity type, from the registration event
package net.minecraft.client.renderer.blockentity;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
public class BlockEntityRenderDispatcher {
	public static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new HashMap<>();
	private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();
	@SuppressWarnings("unchecked")
	public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) {
		BlockEntityType<?> type = blockEntity.getType();
		BlockEntityRendererProvider<?> provider = PROVIDERS.get(type);
		// Built lazily with an empty context, not all at once on resource reload.
		return provider == null ? null : (BlockEntityRenderer<E>) renderers.computeIfAbsent(type, t -> provider.create(new BlockEntityRendererProvider.Context()));
	}
}
