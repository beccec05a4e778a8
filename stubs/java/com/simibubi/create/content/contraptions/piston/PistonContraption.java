// Stand-in for Create: contraption pushed by a mechanical piston
package com.simibubi.create.content.contraptions.piston;
import com.simibubi.create.content.contraptions.Contraption;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
public class PistonContraption extends Contraption {
	public Direction orientation = Direction.UP;
	public int initialExtensionProgress;
	public BlockPos toLocalPos(BlockPos globalPos) { return globalPos.relative(orientation, -initialExtensionProgress).subtract(anchor); }
}
