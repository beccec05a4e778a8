// Stand-in for TACZ: how a gun looks and sounds on the client
package com.tacz.guns.client.resource;
import com.tacz.guns.client.model.BedrockGunModel;
import com.tacz.guns.client.resource.pojo.display.SoundData;
import com.tacz.guns.client.resource.pojo.display.gun.*;
import java.util.Map;
public record GunDisplayInstance(BedrockGunModel getGunModel, GunTransform getTransform, MuzzleFlash getMuzzleFlash, ShellEjection getShellEjection, Map<String, SoundData> sounds) {
	public SoundData getSounds(String name) { return sounds.get(name); }
}
