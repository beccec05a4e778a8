// Stand-in for Sable: rigid pose (position and orientation, JOML)
package dev.ryanhcode.sable.companion.math;
import org.joml.*;
public record Pose3d(Vector3d position, Quaterniond orientation) implements Pose3dc {}
