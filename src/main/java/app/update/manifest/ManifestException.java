package app.update.manifest;

/**
 * The exception to throw when parsing error occurs.
 */
public final class ManifestException extends Exception {
    public final String message;
    public ManifestException(String message) {
        super(message);
        // Same string as getMessage, kept also as a public field.
        this.message = message;
    }
}
