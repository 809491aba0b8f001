// Stand-in for the Firebase encoders' EncodingException (renamed).
package Y2;

public final class b_2 extends RuntimeException {
    public b_2(String message, Throwable cause) {
        super(message, cause);
    }
}
