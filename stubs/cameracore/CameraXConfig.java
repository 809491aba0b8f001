// Stand-in for CameraX's CameraXConfig (renamed); opaque.
package cameracore;

public final class CameraXConfig {
}
