package app.credentials.errors;

import kotlin.jvm.internal.Intrinsics;

import w0.n_2;

final public class GetPublicKeyCredentialDomException extends n_2 {
    public static final int DEFAULT_CODE = 0;
    public static final int FALLBACK_CODE = 0;

    public final String type;
    @Override
    final public String a() {
        return this.type;
    }

    public GetPublicKeyCredentialDomException(x0.a_2 source, String errorMessage) {
        super("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/".concat(source.a), errorMessage);
        // Built exactly like the super argument, so a() matches it. A null source.a makes concat
        // throw NullPointerException.
        type = "androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/".concat(source.a);
        Intrinsics.checkNotNullParameter(type, "type");
        if (type.length() <= 0) {
            throw new IllegalArgumentException("type must not be empty");
        }
    }
}
