package app.camera.session;

/**
 * An output configuration update of a capture session.
 */
public interface OutputConfigs {
}
