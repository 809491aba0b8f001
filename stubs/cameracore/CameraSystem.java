// Stand-in for CameraX's CameraX instance (renamed); opaque.
package cameracore;

public final class CameraSystem {
}
