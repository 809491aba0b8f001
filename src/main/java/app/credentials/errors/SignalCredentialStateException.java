/*
 * Carries a type string alongside the message. The one-argument constructor fills in a fixed
 * provider-configuration type, and the two-argument one stores any given type as is.
 */
package app.credentials.errors;

final public class SignalCredentialStateException extends Exception {
    public static final int DEFAULT_CODE = 0;

    public final String type;

    public SignalCredentialStateException(String errorMessage) {
        this("androidx.credentials.SignalCredentialStateException.TYPE_PROVIDER_CONFIGURATION", errorMessage);
    }

    public SignalCredentialStateException(String type, String errorMessage) {
        // Calling toString on a String returns that same string, so only the null check affects
        // what is passed on.
        super(errorMessage != null ? errorMessage.toString() : null);
        this.type = type;
    }
}
