package messages;

/**
 * An error with the code and details the Dart side receives.
 */
public class ReplyError extends RuntimeException {
    public final String code;
    public final Object details;

    public ReplyError(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
