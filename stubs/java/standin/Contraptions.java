// Stand-in for Create: assembles placed blocks into a moving contraption entity, mounts a chest as its storage, spawns its client copy
package standin;
import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.simibubi.create.content.contraptions.*;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import net.minecraft.world.phys.Vec3;
public final class Contraptions {
	public static final EntityType<Moving> TYPE = EntityType.Builder.<Moving>of(Moving::new, MobCategory.MISC).build("contraption");
	public static final class Moving extends AbstractContraptionEntity {
		private BlockPos storagePos;
		Moving(EntityType<?> type, Level level) { super(type, level); }
		@Override public void disassemble() {
			BlockPos at = storagePos == null ? null : BlockPos.containing(toGlobalVector(Vec3.atCenterOf(storagePos), 1));
			super.disassemble();
			var items = contraption.getStorage().items;
			if (at != null && level().getBlockEntity(at) instanceof ChestBlockEntity chest) for (int i = 0; i < items.getSlots(); i++) chest.items.setStackInSlot(i, items.getStackInSlot(i));
		}
	}
	public static Moving assemble(Host host, BlockPos anchor, BlockPos... blocks) {
		Level level = host.level;
		Contraption contraption = new Contraption();
		contraption.anchor = anchor;
		Moving entity = new Moving(TYPE, level);
		for (BlockPos pos : blocks) {
			BlockEntity be = level.getBlockEntity(pos);
			// The chest's own handler becomes the contraption storage, so both hold the same
			// stacks. Create instead copies a mounted chest's items into separate storage and
			// writes them back on disassembly.
			if (be instanceof ChestBlockEntity chest && entity.storagePos == null) { contraption.getStorage().items = chest.items; entity.storagePos = pos.subtract(anchor); }
			contraption.addBlock(level, new StructureBlockInfo(pos.subtract(anchor), level.getBlockState(pos), be == null ? null : be.saveWithFullMetadata(level.registryAccess())));
		}
		for (BlockPos pos : blocks) { level.removeBlockEntity(pos); level.setBlock(pos, Blocks.AIR.defaultBlockState(), 66); }
		entity.setContraption(contraption);
		level.addFreshEntity(entity);
		Contraption copy = new Contraption();
		copy.anchor = anchor;
		for (StructureBlockInfo info : contraption.getBlocks().values()) copy.addBlock(host.clientLevel, new StructureBlockInfo(info.pos(), info.state(), info.nbt() == null ? null : info.nbt().copy()));
		for (int i = 0; i < copy.getActors().size(); i++) {
			MovementContext actor = contraption.getActors().get(i).getRight();
			// Actor data reaches the client copy by a direct copy after writeExtraData, while in
			// Create it travels inside the contraption data sent for spawning.
			MovementBehaviour.REGISTRY.get(actor.state.getBlock()).writeExtraData(actor);
			copy.getActors().get(i).getRight().data = actor.data.copy();
		}
		Moving client = new Moving(TYPE, host.clientLevel);
		client.setId(entity.getId());
		client.setContraption(copy);
		host.clientLevel.addFreshEntity(client);
		return entity;
	}
	public static void move(Host host, Moving entity, Vec3 velocity, float yaw, float yawSpeed) {
		for (Entity e : new Entity[] {entity, host.clientLevel.getEntity(entity.getId())}) {
			AbstractContraptionEntity c = (AbstractContraptionEntity) e;
			c.velocity = velocity; c.yaw = c.prevYaw = yaw; c.yawSpeed = yawSpeed;
		}
	}
}
