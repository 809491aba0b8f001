package app.camera.session;

/**
 * Suspend read of a named manifest for SessionController#readManifest.
 */
public interface ReadManifestHelper {
    Object read(String name, b4.c_2 completion);
}
