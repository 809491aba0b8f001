package camera;

/**
 * A camera capture session, as the session lambdas and camera-pipe hand it around.
 */
public interface SessionHandle {
}
