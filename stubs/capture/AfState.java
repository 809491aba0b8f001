// Stand-in for CameraX's CameraCaptureMetaData.AfState (renamed).
package capture;

public enum AfState {
    SCANNING,
    PASSIVE_FOCUSED,
    LOCKED_FOCUSED
}
