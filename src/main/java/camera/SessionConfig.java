package camera;

/**
 * The configuration a session runs under; sequenceId names its current capture sequence.
 */
public final class SessionConfig {
  public volatile int sequenceId;

  public SessionConfig(int sequenceId) {
    this.sequenceId = sequenceId;
  }
}
