package app.camera.session;

/**
 * Suspend step that opens one session for SessionController#openSession.
 */
public interface OpenSessionState {
    Object open(b4.c_2 completion);
}
