// Stand-in for Create: a behaviour attached to a smart block entity
package com.simibubi.create.foundation.blockEntity.behaviour;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
public abstract class BlockEntityBehaviour {
	public final SmartBlockEntity blockEntity;
	protected BlockEntityBehaviour(SmartBlockEntity blockEntity) { this.blockEntity = blockEntity; }
}
