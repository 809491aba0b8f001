package app.camera.session;

/**
 * Listener of the requests a capture session submits.
 */
public interface CaptureListener {
}
