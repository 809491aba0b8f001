package app.camera.session;

/**
 * Sequencer of concurrent camera operations.
 */
public interface ConcurrentSequencer {
}
