// Stand-in for the Firebase encoders' EncodingException (renamed).
package Y2;

public final class EncodingException extends RuntimeException {
    public EncodingException(String message, Throwable cause) {
        super(message, cause);
    }
}
