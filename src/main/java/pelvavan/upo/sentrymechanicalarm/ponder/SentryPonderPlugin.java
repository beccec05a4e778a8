/*
 * Ponder identifies this plugin by the returned id, which is read from the main mod class.
 */
package pelvavan.upo.sentrymechanicalarm.ponder;

import pelvavan.upo.sentrymechanicalarm.CreateSentryMechanicalArm;

import net.createmod.ponder.api.registration.PonderPlugin;

// The storyboards are engine scenes and are not part of this build, so the plugin names the mod only.
public final class SentryPonderPlugin implements PonderPlugin {
    @Override
    public String getModId() {
        return CreateSentryMechanicalArm.MODID;
    }
}
