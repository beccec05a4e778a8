// Stand-in for TACZ: how spent shells leave a gun
package com.tacz.guns.client.resource.pojo.display.gun;
import org.joml.Vector3f;
public record ShellEjection(Vector3f getAcceleration, Vector3f getAngularVelocity, float getLivingTime) {}
