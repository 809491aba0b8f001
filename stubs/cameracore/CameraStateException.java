// Stand-in for CameraX's CameraUnavailableException (renamed): a camera error with its reason.
package cameracore;

public final class CameraStateException extends Exception {
    public final int reason;

    public CameraStateException(int reason) {
        this.reason = reason;
    }
}
