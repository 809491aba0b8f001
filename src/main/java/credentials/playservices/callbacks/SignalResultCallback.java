/*
 * Adapts a Kotlin one-argument function so that completion of a task with no result value is
 * forwarded to a static helper on CredentialProviderPlayServicesImpl, together with the captured
 * cancellation signal, executor and credential callback.
 */
package credentials.playservices.callbacks;

import android.os.CancellationSignal;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import credentialapi.CredentialCallback;

import kotlin.jvm.functions.Function1;

import java.util.concurrent.Executor;

public final class SignalResultCallback implements Function1 {
    public final CancellationSignal signal;
    public final Executor executor;
    public final CredentialCallback callback;

    public SignalResultCallback(CancellationSignal signal, Executor executor, CredentialCallback callback) {
        this.signal = signal;
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object object) {
        CancellationSignal signal = this.signal;
        // Void has no instances, so null is the only value that passes this cast.
        Void void_ = (Void) object;
        return CredentialProviderPlayServicesImpl.$r8$lambda$CkXA6uyZF5r3Uy4uE_kF2MrG3TY(signal, this.executor, this.callback, void_);
    }
}
