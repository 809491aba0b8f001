/*
 * Delivers the value held in a Ref.ObjectRef to a credential callback when run;
 * RestoreFailureListener posts it to the caller's executor.
 */
package credentials.playservices.callbacks;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import credentialapi.CredentialCallback;

import kotlin.jvm.internal.Ref;

public final class ResultRunnable implements Runnable {
    public final int kind;
    public final CredentialCallback callback;
    public final Ref.ObjectRef result;

    public ResultRunnable(CredentialCallback callback, Ref.ObjectRef result, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        // The element is read at run time, not at construction, so the callback gets whatever the
        // holder contains when the executor reaches this runnable.
        switch (this.kind) {
            case 0: {
                CredentialCallback cb = this.callback;
                Ref.ObjectRef res = this.result;
                CredentialProviderPlayServicesImpl.$r8$lambda$EfEsA0oxTYc7AqOZZSNy2cLCz_o(cb, res);
                break;
            }
            // Kinds 1, 2 and every other non-zero kind behave identically, passing the element to
            // onError without checking its type; only kind 0 goes through a helper on
            // CredentialProviderPlayServicesImpl.
            case 1: {
                Ref.ObjectRef res = this.result;
                CredentialCallback cb = this.callback;
                cb.onError(res.element);
                break;
            }
            case 2: {
                Ref.ObjectRef res = this.result;
                CredentialCallback cb = this.callback;
                cb.onError(res.element);
                break;
            }
            default: {
                Ref.ObjectRef res = this.result;
                CredentialCallback cb = this.callback;
                cb.onError(res.element);
                break;
            }
        }
    }
}
