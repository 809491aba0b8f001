package app.camera.session;

/**
 * Suspend read of a named release for SessionController#readRelease.
 */
public interface ReadReleaseHelper {
    Object read(String name, b4.c_2 completion);
}
