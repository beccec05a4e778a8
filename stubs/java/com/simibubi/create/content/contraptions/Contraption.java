// Stand-in for Create: the blocks of a contraption in local coordinates, its actors and storage
package com.simibubi.create.content.contraptions;
import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;
import com.simibubi.create.foundation.virtualWorld.VirtualRenderWorld;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import net.neoforged.neoforge.items.*;
import org.apache.commons.lang3.tuple.MutablePair;
public class Contraption {
	public AbstractContraptionEntity entity;
	public BlockPos anchor = BlockPos.ZERO;
	private final Map<BlockPos, StructureBlockInfo> blocks = new LinkedHashMap<>();
	private final List<MutablePair<StructureBlockInfo, MovementContext>> actors = new ArrayList<>();
	private final Storage storage = new Storage();
	private VirtualRenderWorld world;
	public Map<BlockPos, StructureBlockInfo> getBlocks() { return blocks; }
	public List<MutablePair<StructureBlockInfo, MovementContext>> getActors() { return actors; }
	public Storage getStorage() { return storage; }
	public void addBlock(Level level, StructureBlockInfo info) {
		blocks.put(info.pos(), info);
		world = null;
		if (MovementBehaviour.REGISTRY.get(info.state().getBlock()) != null) actors.add(MutablePair.of(info, new MovementContext(level, info, this)));
	}
	public Level getContraptionWorld() {
		if (world == null) {
			world = new VirtualRenderWorld(entity.level());
			blocks.values().forEach(info -> world.setBlock(info.pos(), info.state(), 0));
		}
		return world;
	}
	public static class Storage {
		/**
		 * Has no slots unless a test assigns a handler, unlike Create, which combines the
		 * inventories of the contraption's mounted storage.
		 */
		public IItemHandlerModifiable items = new ItemStackHandler(0);
		public IItemHandlerModifiable getAllItems() { return items; }
	}
}
