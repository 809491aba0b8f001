// Stand-in for CameraX's CameraCaptureMetaData.AeState (renamed).
package capture;

public enum AeState {
    SEARCHING,
    CONVERGED
}
