// Stand-in for Create: ponder scene builder; world edits apply to the scene's world
package com.simibubi.create.foundation.ponder;
import java.util.function.Consumer;
import net.createmod.ponder.api.scene.Selection;
import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
public class CreateSceneBuilder {
	private final PonderScene scene;
	private final WorldInstructions world = new WorldInstructions();
	public CreateSceneBuilder(PonderScene scene) { this.scene = scene; }
	public WorldInstructions world() { return world; }
	public final class WorldInstructions {
		public HolderLookup.Provider getHolderLookupProvider() { return scene.world.registryAccess(); }
		/**
		 * Edits apply at once to the scene's world here, whereas in Ponder such calls add
		 * instructions that run when the scene plays.
		 */
		public <T extends BlockEntity> void modifyBlockEntity(BlockPos pos, Class<T> type, Consumer<T> edit) {
			if (type.isInstance(scene.world.getBlockEntity(pos))) edit.accept(type.cast(scene.world.getBlockEntity(pos)));
		}
		public <T extends BlockEntity> void modifyBlockEntityNBT(Selection selection, Class<T> type, Consumer<CompoundTag> edit) {
			for (BlockPos pos : selection.positions()) modifyBlockEntity(pos, type, be -> {
				CompoundTag tag = be.saveWithFullMetadata(getHolderLookupProvider());
				edit.accept(tag);
				be.loadWithComponents(tag, getHolderLookupProvider());
			});
		}
	}
}
