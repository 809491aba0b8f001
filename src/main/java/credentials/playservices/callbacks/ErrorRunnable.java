/*
 * Delivers a stored exception to a credential callback when run, for example on an executor. The
 * kind chosen at construction decides whether the exception goes to a helper on
 * CredentialProviderPlayServicesImpl or is first turned into a create or get error.
 */
package credentials.playservices.callbacks;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import credentialapi.CredentialCallback;

import credentialerrors.CreateCredentialError;
import credentialerrors.GetCredentialFailure;
import credentialerrors.KnownGetCredentialError;

public final class ErrorRunnable implements Runnable {
    public final int kind;
    public final CredentialCallback callback;
    public final Exception exception;

    public ErrorRunnable(CredentialCallback callback, Exception exception, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CredentialProviderPlayServicesImpl.$r8$lambda$AS0yfz0pVQO1Ewzm5zGeHqWtm6I(this.callback, this.exception);
                break;
            case 1: {
                // Every failure in this kind is reported as a CreateCredentialError built from the
                // exception's message alone, whatever the exception's type.
                CreateCredentialError error = new CreateCredentialError(exception.getMessage(), 1);
                CredentialCallback cb = callback;
                cb.onError(error);
                break;
            }
            default: {
                Exception exception = this.exception;
                CredentialCallback cb = callback;
                // Known get errors pass through unchanged so the callback keeps their specific
                // type. Anything else is wrapped, e.g. an IllegalStateException with message m
                // becomes a GetCredentialFailure built from m.
                if (exception instanceof KnownGetCredentialError) {
                    cb.onError(exception);
                } else {
                    GetCredentialFailure error2 = new GetCredentialFailure(exception.getMessage(), 1);
                    cb.onError(error2);
                }
                break;
            }
        }
    }
}
