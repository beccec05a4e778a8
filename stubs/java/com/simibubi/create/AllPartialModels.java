// Stand-in for Create: the partial models the mechanical arm is drawn with
package com.simibubi.create;
import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import net.minecraft.resources.ResourceLocation;
public final class AllPartialModels {
	public static final PartialModel ARM_LOWER_BODY = arm("lower_body"), ARM_UPPER_BODY = arm("upper_body"), ARM_CLAW_BASE = arm("claw_base"),
		ARM_CLAW_GRIP_LOWER = arm("claw_grip_lower"), ARM_CLAW_GRIP_UPPER = arm("claw_grip_upper");
	private static PartialModel arm(String part) { return PartialModel.of(ResourceLocation.fromNamespaceAndPath("create", "block/mechanical_arm/" + part)); }
}
