package messages;

/**
 * The answer to one plugin call: exactly one success or error per call.
 */
public interface Reply {
    void success(Object result);

    void error(Throwable error);
}
