// Stand-in for AndroidX's CreateCredentialException (renamed): the create-side error base.
package credentialerrors;

public abstract class CredentialError extends Exception {
    public final String errorMessage;
    private final String type;

    protected CredentialError(String type, String errorMessage) {
        super(errorMessage);
        this.type = type;
        this.errorMessage = errorMessage;
    }

    public String getType() {
        return this.type;
    }
}
