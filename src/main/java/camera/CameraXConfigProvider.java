/*
 * Holds a CameraXConfig fixed at construction and returns that same instance from every
 * getCameraXConfig call.
 */
package camera;

import cameracore.CameraXConfig;
import cameracore.CameraXConfigSupplier;

public final class CameraXConfigProvider implements CameraXConfigSupplier {
  public final CameraXConfig cameraXConfig;

  public CameraXConfigProvider(CameraXConfig cameraXConfig) {
    this.cameraXConfig = cameraXConfig;
  }

  @Override
  public final CameraXConfig getCameraXConfig() {
    return this.cameraXConfig;
  }
}
