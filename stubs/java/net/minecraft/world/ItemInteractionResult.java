// Stand-in for Minecraft: outcome of using an item on a block
package net.minecraft.world;
public enum ItemInteractionResult {
	SUCCESS, CONSUME, PASS_TO_DEFAULT_BLOCK_INTERACTION, FAIL;
	public InteractionResult result() { return this == PASS_TO_DEFAULT_BLOCK_INTERACTION ? InteractionResult.PASS : InteractionResult.valueOf(name()); }
	public static ItemInteractionResult sidedSuccess(boolean clientSide) { return clientSide ? SUCCESS : CONSUME; }
}
