// Stand-in for AndroidX's DomError: the WebAuthn DOM error type.
package androidx.credentials.exceptions.domerrors;

public class DomError {
    public final String type;

    public DomError(String type) {
        this.type = type;
    }
}
