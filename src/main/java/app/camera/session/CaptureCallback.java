package app.camera.session;

/**
 * Callback of the captures a reprocessable session runs.
 */
public interface CaptureCallback {
}
