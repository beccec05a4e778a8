// Stand-in for NeoForge: what a payload handler learns about its delivery
package net.neoforged.neoforge.network.handling;
import net.minecraft.world.entity.player.Player;
/**
 * NeoForge's context also offers enqueueWork, reply and connection details, but only player()
 * exists here.
 */
public interface IPayloadContext { Player player(); }
