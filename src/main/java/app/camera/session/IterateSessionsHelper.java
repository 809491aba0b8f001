package app.camera.session;

import kotlin.coroutines.Continuation;

/**
 * Suspend step run on each session by SessionController#iterateSessions.
 */
public interface IterateSessionsHelper {
    Object visit(Object session, Continuation completion);
}
