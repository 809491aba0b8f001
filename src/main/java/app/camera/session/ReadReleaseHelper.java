package app.camera.session;

import kotlin.coroutines.Continuation;

/**
 * Suspend read of a named release for SessionController#readRelease.
 */
public interface ReadReleaseHelper {
    Object read(String name, Continuation completion);
}
