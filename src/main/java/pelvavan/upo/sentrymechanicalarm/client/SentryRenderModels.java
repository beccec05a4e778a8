package pelvavan.upo.sentrymechanicalarm.client;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

final class SentryRenderModels {
    /**
     * These are created on class load, and SentryClient calls init() from its constructor so they
     * exist before model baking.
     */
    static final PartialModel ARM_BASE = partial("sentry_base");
    static final PartialModel ARM_COG = partial("sentry_cog");
    static final PartialModel CONTROL_HEAD = partial("blaze_fire_controller_head");
    static final PartialModel CONTROL_RING = partial("ring");
    static final PartialModel CONTROL_PERMIT = partial("clipboard");

    private SentryRenderModels() {}

    static void init() {
        // Touch the constants so the models register with PartialModel's pending list.
    }

    /** Builds a cached model only when resources support it; the caller keeps its fallback render. */
    @Nullable
    static SuperByteBuffer buffer(PartialModel model, BlockState state) {
        // A null result means the model has not baked or building it threw, and the caller must
        // draw its fallback.
        try {
            return model.get() == null ? null : CachedBuffers.partial(model, state);
        } catch (RuntimeException exception) {
            // Keep the hand-built fallback for missing or incompatible resources.
            return null;
        }
    }

    private static PartialModel partial(String path) {
        // All paths resolve under sentrymechanicalarm:block/.
        return PartialModel.of(ResourceLocation.fromNamespaceAndPath(
                "sentrymechanicalarm", "block/" + path));
    }
}
