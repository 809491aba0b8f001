/*
 * Describes a closable session that exposes an input Surface and submits single, burst and
 * repeating capture requests with a CaptureCallback. Each submit method returns an Integer and may
 * throw CameraAccessException. The session also reports whether it is closed or reprocessable and
 * returns its underlying CaptureSessionBase.
 */
package app.camera.session;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

import java.util.List;

public interface ReprocessableSession extends camera.SessionHandle, AutoCloseable {
    Surface getInputSurface();
    Integer captureBurst(List requests, CaptureCallback callback) throws CameraAccessException;
    boolean abortBurst(List reprocessRequests);

    Integer setRepeatingBurst(List requests, CaptureCallback callback) throws CameraAccessException;

    Integer setRepeatingRequest(CaptureRequest request, CaptureCallback callback) throws CameraAccessException;

    Integer captureRequest(CaptureRequest request, CaptureCallback listener) throws CameraAccessException;
    boolean isClosed();
    boolean isReprocessable();
    CaptureSessionBase getCaptureSession();
}
