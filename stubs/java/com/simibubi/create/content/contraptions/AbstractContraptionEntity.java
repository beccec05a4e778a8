// Stand-in for Create: entity carrying a contraption; moves, turns about Y, ticks its actors
package com.simibubi.create.content.contraptions;
import com.simibubi.create.api.behaviour.interaction.MovingInteractionBehaviour;
import com.simibubi.create.api.behaviour.movement.MovementBehaviour;
import com.simibubi.create.content.contraptions.behaviour.MovementContext;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate.StructureBlockInfo;
import net.minecraft.world.phys.Vec3;
public abstract class AbstractContraptionEntity extends Entity {
	protected Contraption contraption;
	public Vec3 velocity = Vec3.ZERO;
	public float yaw, prevYaw, yawSpeed;
	public boolean stalled;
	protected AbstractContraptionEntity(EntityType<?> type, Level level) { super(type, level); }
	public Contraption getContraption() { return contraption; }
	public void setContraption(Contraption c) {
		contraption = c;
		c.entity = this;
		setPos(c.anchor.getX(), c.anchor.getY(), c.anchor.getZ());
		setOldPosAndRot();
	}
	public boolean isStalled() { return stalled; }
	/**
	 * Turns only about Y, unlike Create, whose contraptions can also rotate about X or Z, for
	 * example on bearings.
	 */
	private static Vec3 rotate(Vec3 v, double degrees) {
		double r = Math.toRadians(degrees), c = Math.cos(r), s = Math.sin(r);
		return new Vec3(v.x * c + v.z * s, v.y, v.z * c - v.x * s);
	}
	public Vec3 applyRotation(Vec3 v, float partial) { return rotate(v, prevYaw + (yaw - prevYaw) * partial); }
	public Vec3 reverseRotation(Vec3 v, float partial) { return rotate(v, -prevYaw - (yaw - prevYaw) * partial); }
	private Vec3 anchor(float partial) { return new Vec3(xo, yo, zo).lerp(position(), partial).add(.5, .5, .5); }
	public Vec3 toGlobalVector(Vec3 local, float partial) { return applyRotation(local.subtract(.5, .5, .5), partial).add(anchor(partial)); }
	public Vec3 toLocalVector(Vec3 global, float partial) { return reverseRotation(global.subtract(anchor(partial)), partial).add(.5, .5, .5); }
	@Override public void tick() {
		super.tick();
		prevYaw = yaw;
		if (contraption == null) return;
		if (!stalled) { yaw += yawSpeed; setPos(getX() + velocity.x, getY() + velocity.y, getZ() + velocity.z); }
		for (var actor : contraption.getActors()) {
			MovementContext c = actor.getRight();
			MovementBehaviour b = MovementBehaviour.REGISTRY.get(c.state.getBlock());
			Vec3 at = toGlobalVector(Vec3.atCenterOf(c.localPos), 1);
			c.motion = c.position == null ? Vec3.ZERO : at.subtract(c.position);
			c.position = at;
			c.stall = stalled;
			if (!c.disabled || b.mustTickWhileDisabled()) b.tick(c);
		}
	}
	public boolean handlePlayerInteraction(Player player, BlockPos localPos, InteractionHand hand) {
		StructureBlockInfo info = contraption.getBlocks().get(localPos);
		MovingInteractionBehaviour b = info == null ? null : MovingInteractionBehaviour.REGISTRY.get(info.state().getBlock());
		return b != null && b.handlePlayerInteraction(player, hand, localPos, this);
	}
	public void disassemble() {
		for (var actor : contraption.getActors()) MovementBehaviour.REGISTRY.get(actor.getLeft().state().getBlock()).stopMoving(actor.getRight());
		for (StructureBlockInfo info : contraption.getBlocks().values()) {
			BlockPos pos = BlockPos.containing(toGlobalVector(Vec3.atCenterOf(info.pos()), 1));
			// Places each state unrotated, whereas Create rotates block states by the
			// contraption's turn when it disassembles.
			level().setBlock(pos, info.state(), 3);
			BlockEntity be = info.nbt() == null ? null : level().getBlockEntity(pos);
			if (be != null) be.loadWithComponents(info.nbt(), level().registryAccess());
		}
		discard();
	}
}
