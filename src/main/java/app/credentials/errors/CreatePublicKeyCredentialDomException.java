package app.credentials.errors;

import kotlin.jvm.internal.Intrinsics;

final public class CreatePublicKeyCredentialDomException extends w0.g {
    public static final int DEFAULT_CODE = 0;
    public static final int FALLBACK_CODE = 0;
    public final String type;

    @Override
    final public String a() {
        return this.type;
    }

    public CreatePublicKeyCredentialDomException(x0.a_2 source, String errorMessage) {
        super("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/".concat(source.a), errorMessage);
        // Built exactly like the super argument, so a() matches it. A null source.a makes concat
        // throw NullPointerException.
        type = "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/".concat(source.a);
        Intrinsics.checkNotNullParameter(type, "type");
        if (type.length() <= 0) {
            throw new IllegalArgumentException("type must not be empty");
        }
    }
}
