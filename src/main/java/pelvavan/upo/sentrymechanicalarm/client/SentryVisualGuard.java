package pelvavan.upo.sentrymechanicalarm.client;

import com.mojang.blaze3d.vertex.PoseStack;

final class SentryVisualGuard {
    private SentryVisualGuard() {
    }

    static void run(Runnable effect) {
        try {
            effect.run();
        } catch (RuntimeException ignored) {
            // Visual effects are best-effort; a failing effect is skipped.
        }
    }

    /** Runs the effect in its own pose frame and unwinds any frames it leaves behind. */
    static void draw(PoseStack pose, Runnable effect) {
        // Captured before the push so the unwind stops at the caller's frame, even if the effect
        // pushed extra frames or threw.
        PoseStack.Pose original = pose.last();
        pose.pushPose();
        try {
            run(effect);
        } finally {
            // Pop until the original pose is on top again, never past the root.
            while (!pose.clear() && pose.last() != original) {
                pose.popPose();
            }
        }
    }
}
