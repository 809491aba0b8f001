// Stand-in for CameraX's CameraCaptureResultImageInfo (renamed): image info carrying its capture result.
package metadata;

import cameracore.ImageInfo;
import capture.CaptureResult;

public final class CaptureResultImageInfo implements ImageInfo {
    public final CaptureResult captureResult;

    public CaptureResultImageInfo(CaptureResult captureResult) {
        this.captureResult = captureResult;
    }

    @Override
    public int getRotationDegrees() {
        return 0;
    }
}
