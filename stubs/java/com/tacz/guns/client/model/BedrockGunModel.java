// Stand-in for TACZ: a gun model and the node paths the renderer follows
package com.tacz.guns.client.model;
import com.tacz.guns.client.model.bedrock.BedrockPart;
import java.util.List;
public class BedrockGunModel {
	private final BedrockPart root;
	public BedrockGunModel(BedrockPart root) { this.root = root; }
	public BedrockPart getRootNode() { return root; }
	public List<BedrockPart> getMuzzleFlashPosPath() { return root.pathTo("muzzle_flash"); }
	public List<BedrockPart> getThirdPersonHandOriginPath() { return root.pathTo("thirdperson_hand"); }
}
