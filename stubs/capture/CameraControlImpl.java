// Stand-in for CameraX's Camera2CameraControlImpl (renamed): records the zoom ratio it is given.
package capture;

public final class CameraControlImpl implements CameraControl {
    private volatile float zoomRatio = 1f;

    public void setZoomRatio(float ratio) {
        this.zoomRatio = ratio;
    }

    public float getZoomRatio() {
        return this.zoomRatio;
    }
}
