package app.camera.session;

import kotlin.coroutines.Continuation;

/**
 * Suspend step that opens one session for SessionController#openSession.
 */
public interface OpenSessionState {
    Object open(Continuation completion);
}
