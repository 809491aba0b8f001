package app.camera.session;

/**
 * Creation state of a camera object.
 */
public enum N1_2 {
    PENDING,
    CREATING,
    CREATED
}
