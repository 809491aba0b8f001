/*
 * Signals a credential-retrieval failure whose type is a fixed prefix joined to the DomError's
 * type, so every DOM error kind maps to a distinct type. The superclass and the type field
 * returned by getType receive the same string. The constructor then checks that the string is
 * non-null and non-empty.
 */
package app.credentials.errors;

import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.domerrors.DomError;
import kotlin.jvm.internal.Intrinsics;

final public class GetPublicKeyCredentialDomException extends GetCredentialException {
    public static final int DEFAULT_CODE = 0;
    public static final int FALLBACK_CODE = 0;

    public final String type;
    @Override
    final public String getType() {
        return this.type;
    }

    public GetPublicKeyCredentialDomException(DomError source, String errorMessage) {
        super("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/".concat(source.type), errorMessage);
        // Built exactly like the super argument, so getType() matches it. A null source.type makes concat
        // throw NullPointerException.
        type = "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/".concat(source.type);
        Intrinsics.checkNotNullParameter(type, "type");
        if (type.length() <= 0) {
            throw new IllegalArgumentException("type must not be empty");
        }
    }
}
