// Stand-in for Create: block entity of a rotating block; the host sets its speed (rpm)
package com.simibubi.create.content.kinetics.base;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
public class KineticBlockEntity extends SmartBlockEntity {
	protected float speed;
	public KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }
	public float getSpeed() { return speed; }
	public void setSpeed(float speed) { this.speed = speed; notifyUpdate(); }
	/**
	 * Only the speed is saved and synced here, whereas Create's kinetic block entity also writes
	 * its source and network data.
	 */
	@Override protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) { tag.putFloat("Speed", speed); }
	@Override protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) { speed = tag.getFloat("Speed"); }
}
