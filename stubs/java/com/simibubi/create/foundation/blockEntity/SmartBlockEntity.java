// Stand-in for Create: block entity with behaviours, one write/read for saves and client sync
package com.simibubi.create.foundation.blockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.virtualWorld.VirtualRenderWorld;
import java.util.*;
import net.createmod.ponder.api.level.PonderLevel;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockState;
public abstract class SmartBlockEntity extends BlockEntity {
	protected final List<BlockEntityBehaviour> behaviours = new ArrayList<>();
	protected SmartBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); addBehaviours(behaviours); }
	public void addBehaviours(List<BlockEntityBehaviour> behaviours) {}
	/**
	 * Ticking does nothing here, whereas Create's smart block entity ticks each of its behaviours.
	 */
	public void tick() {}
	/**
	 * Both are empty in this stub, so behaviours save and sync nothing, whereas Create passes the
	 * tag through every behaviour.
	 */
	protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {}
	protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {}
	@Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider r) { write(tag, r, false); }
	@Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider r) { read(tag, r, false); }
	@Override public CompoundTag getUpdateTag(HolderLookup.Provider r) { CompoundTag tag = new CompoundTag(); write(tag, r, true); return tag; }
	@Override public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider r) { read(tag, r, true); }
	public void notifyUpdate() { setChanged(); if (level != null && !level.isClientSide()) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3); }
	public boolean isVirtual() { return level instanceof PonderLevel || level instanceof VirtualRenderWorld; }
}
