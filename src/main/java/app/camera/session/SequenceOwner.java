package app.camera.session;

/**
 * Owner of capture sequences that can be finished by id.
 */
public interface SequenceOwner {
    void finishSequence(int sequenceId);
}
