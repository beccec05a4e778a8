// Stand-in for Create: depot holding one transported item for processing
package com.simibubi.create.content.logistics.depot;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
public class DepotBlockEntity extends SmartBlockEntity {
	public final TransportedItemStackHandlerBehaviour items = new TransportedItemStackHandlerBehaviour(this);
	public DepotBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }
}
