/*
 * Adapts a Kotlin one-argument function so that a Boolean outcome is forwarded to a static helper
 * on CredentialProviderPlayServicesImpl. The cancellation signal, executor and credential callback
 * captured at construction go with it, and the helper's return value becomes the function's
 * result.
 */
package credentials.playservices.callbacks;

import android.os.CancellationSignal;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import credentialapi.CredentialCallback;

import kotlin.jvm.functions.Function1;

import java.util.concurrent.Executor;

public final class BooleanResultCallback implements Function1 {
    public final CancellationSignal signal;
    public final Executor executor;
    public final CredentialCallback callback;

    public BooleanResultCallback(CancellationSignal signal, Executor executor, CredentialCallback callback) {
        this.signal = signal;
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object object) {
        CancellationSignal signal = this.signal;
        CredentialCallback callback = this.callback;
        // The cast accepts a Boolean or null; any other argument throws ClassCastException before
        // the helper runs.
        Boolean boolean_ = (Boolean) object;
        return CredentialProviderPlayServicesImpl.$r8$lambda$pdpGIYvPEfq_hpYnJSMZXGd3BSQ(signal, this.executor, callback, boolean_);
    }
}
