package app.camera.session;

/**
 * Creation state of a camera object.
 */
public enum CreationState {
    PENDING,
    CREATING,
    CREATED
}
