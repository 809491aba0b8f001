// Stand-in for CameraX's CameraCaptureMetaData.AwbState (renamed).
package capture;

public enum AwbState {
    METERING,
    CONVERGED
}
