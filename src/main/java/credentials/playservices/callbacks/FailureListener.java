/*
 * Handles a failed task for one of two unrelated flows, picked by kind at construction. The four
 * Object slots hold different types in each flow and are cast only when the failure arrives, so a
 * wrong slot type surfaces as ClassCastException at that point rather than at construction.
 */
package credentials.playservices.callbacks;

import android.os.CancellationSignal;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import credentialapi.CredentialCallback;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Ref;

import scanner.ScannerCamera;
import scanner.ErrorHandler;

import cameracore.AnalysisFrame;

import tasks.TaskFailureListener;

public final class FailureListener implements TaskFailureListener {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public FailureListener(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void onFailure(Exception exception) {
        switch (this.kind) {
            // Kind 0 expects the slots to hold the provider implementation, cancellation signal,
            // executor and credential callback, in that order, and passes them on together with
            // the exception.
            case 0:
                CredentialProviderPlayServicesImpl.$r8$lambda$KPnyPsbzUo0kEQwputkdgA68I1Y(
                        (CredentialProviderPlayServicesImpl) this.first,
                        (CancellationSignal) this.second,
                        (Executor) this.third,
                        (CredentialCallback) this.fourth,
                        exception);
                break;
            default:
                // Any other kind is the scanner camera flow: release runs first with the support
                // flag, result holder and frame, and only after that is the error handler told.
                ScannerCamera thisRef = (ScannerCamera) this.first;
                AtomicBoolean isSupported = (AtomicBoolean) this.second;
                Ref.ObjectRef resultHolder = (Ref.ObjectRef) this.third;
                AnalysisFrame continuation = (AnalysisFrame) this.fourth;
                ScannerCamera.release(isSupported, resultHolder, continuation);
                ErrorHandler responder = thisRef.errorHandler;
                String localizedMessage = exception.getLocalizedMessage();
                // An exception with no localized message is reported through toString, which for a
                // message-less exception is just its class name.
                responder.invoke(localizedMessage == null ? exception.toString() : localizedMessage);
                break;
        }
    }
}
