// Stand-in for Create: belt segment holding transported items
package com.simibubi.create.content.kinetics.belt;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
public class BeltBlockEntity extends KineticBlockEntity {
	public final TransportedItemStackHandlerBehaviour items = new TransportedItemStackHandlerBehaviour(this);
	public BeltBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }
}
