package app.camera.session;

/**
 * The output surfaces a capture session is configured with.
 */
public interface SurfaceConfigs {
}
