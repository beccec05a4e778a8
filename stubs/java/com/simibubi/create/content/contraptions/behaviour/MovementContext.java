// Stand-in for Create: state of one actor block on a moving contraption
package com.simibubi.create.content.contraptions.behaviour;
import com.simibubi.create.content.contraptions.Contraption;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import net.minecraft.world.phys.Vec3;
public class MovementContext {
	public Level world;
	public BlockState state;
	public BlockPos localPos;
	public Vec3 position, motion = Vec3.ZERO;
	public CompoundTag data = new CompoundTag(), blockEntityData;
	public Contraption contraption;
	public Object temporaryData;
	public boolean stall, disabled;
	public MovementContext(Level world, StructureBlockInfo info, Contraption contraption) {
		this.world = world; state = info.state(); localPos = info.pos(); blockEntityData = info.nbt(); this.contraption = contraption;
	}
}
