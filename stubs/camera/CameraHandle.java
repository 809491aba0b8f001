// Stand-in for CameraX's Camera (renamed): a bound camera and its control.
package camera;

import capture.CameraControl;

public final class CameraHandle {
    private final CameraControl cameraControl;

    public CameraHandle(CameraControl cameraControl) {
        this.cameraControl = cameraControl;
    }

    public CameraControl getCameraControl() {
        return this.cameraControl;
    }
}
