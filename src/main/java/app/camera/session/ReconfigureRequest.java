package app.camera.session;

/**
 * A request to reconfigure a capture session.
 */
public interface ReconfigureRequest {
}
