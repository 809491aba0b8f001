// Stand-in for CameraX camera2's CloseCameraDeviceOnCameraGraphCloseQuirk.
package androidx.camera.camera2.compat.quirk;

public final class CloseCameraDeviceOnCameraGraphCloseQuirk {
}
