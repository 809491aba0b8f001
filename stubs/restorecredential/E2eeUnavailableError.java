// Stand-in for AndroidX's E2eeUnavailableException (renamed): cloud backup of a restore credential is not possible.
package restorecredential;

public class E2eeUnavailableError extends w0.g {
    public E2eeUnavailableError(String type, String errorMessage) {
        super(type, errorMessage);
    }
}
