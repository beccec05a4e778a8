// Stand-in for Minecraft: Netty buffer with UUID, VarInt and NBT helpers
package net.minecraft.network;
import io.netty.buffer.*;
import java.util.UUID;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.*;
import net.minecraft.network.codec.ByteBufCodecs;
public class FriendlyByteBuf extends DuplicatedByteBuf {
	/**
	 * Indexes here stay apart from the source's; Minecraft's buffer delegates them to it.
	 */
	public FriendlyByteBuf(ByteBuf source) { super(source); }
	public FriendlyByteBuf writeUUID(UUID id) { UUIDUtil.STREAM_CODEC.encode(this, id); return this; }
	public UUID readUUID() { return UUIDUtil.STREAM_CODEC.decode(this); }
	public FriendlyByteBuf writeVarInt(int v) { ByteBufCodecs.VAR_INT.encode(this, v); return this; }
	public int readVarInt() { return ByteBufCodecs.VAR_INT.decode(this); }
}
