// Stand-in for Ponder: a mod's ponder plugin
package net.createmod.ponder.api.registration;
public interface PonderPlugin {
	String getModId();
}
