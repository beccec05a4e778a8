// Stand-in for NeoForge: mod-bus event on which deferred registers bind their entries
package net.neoforged.neoforge.registries;
import net.neoforged.bus.api.Event;
/**
 * NeoForge's event names one registry and offers register methods, but this one carries nothing.
 */
public class RegisterEvent extends Event {}
