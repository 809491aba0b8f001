package app.camera.session;

import kotlin.coroutines.Continuation;

/**
 * Suspend read of a named manifest for SessionController#readManifest.
 */
public interface ReadManifestHelper {
    Object read(String name, Continuation completion);
}
