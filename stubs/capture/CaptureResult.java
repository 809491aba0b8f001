// Stand-in for CameraX's CameraCaptureResult (renamed): the 3A states of one capture.
package capture;

/**
 * Holds three fixed 3A states; CameraX's CameraCaptureResult is an interface.
 */
public final class CaptureResult {
    private final AfState afState;
    private final AeState aeState;
    private final AwbState awbState;

    public CaptureResult(AfState afState, AeState aeState, AwbState awbState) {
        this.afState = afState;
        this.aeState = aeState;
        this.awbState = awbState;
    }

    public AfState getAfState() {
        return this.afState;
    }

    public AeState getAeState() {
        return this.aeState;
    }

    public AwbState getAwbState() {
        return this.awbState;
    }
}
