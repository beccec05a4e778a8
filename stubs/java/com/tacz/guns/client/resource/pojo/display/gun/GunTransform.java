// Stand-in for TACZ: display scales of a gun
package com.tacz.guns.client.resource.pojo.display.gun;
import org.joml.Vector3f;
public record GunTransform(Scale getScale) {
	public record Scale(Vector3f getThirdPerson) {}
}
