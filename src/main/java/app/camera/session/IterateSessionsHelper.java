package app.camera.session;

/**
 * Suspend step run on each session by SessionController#iterateSessions.
 */
public interface IterateSessionsHelper {
    Object visit(Object session, b4.c_2 completion);
}
