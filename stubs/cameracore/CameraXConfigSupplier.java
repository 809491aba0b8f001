// Stand-in for CameraX's CameraXConfig.Provider (renamed).
package cameracore;

public interface CameraXConfigSupplier {
    CameraXConfig getCameraXConfig();
}
