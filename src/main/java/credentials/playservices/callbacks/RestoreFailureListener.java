/*
 * Turns a failed restore-credential task into an error for a credential callback. Kind 0 hands
 * everything to a helper on CredentialProviderPlayServicesImpl; kind 1 builds a create error and
 * any other kind a get error. Each starts from a generic message and is refined when the exception
 * is a StatusException. The chosen error sits in a Ref.ObjectRef that a ResultRunnable reads on
 * the caller's executor, and nothing is delivered once the cancellation signal reports the flow as
 * canceled.
 */
package credentials.playservices.callbacks;

import android.os.CancellationSignal;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import com.google.android.gms.common.api.Status;

import credentialapi.CredentialCallback;

import credentialerrors.CreateCredentialError;
import credentialerrors.GetCredentialFailure;

import java.util.concurrent.Executor;

import kotlin.jvm.internal.Ref;

import restorecredential.E2eeUnavailableError;

import statusapi.StatusException;

import tasks.TaskFailureListener;

public final class RestoreFailureListener implements TaskFailureListener {
    public final int kind;
    public final CancellationSignal signal;
    public final Executor executor;
    public final CredentialCallback callback;

    public RestoreFailureListener(CancellationSignal signal, Executor executor, CredentialCallback callback, int kind) {
        this.kind = kind;
        this.signal = signal;
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Exception exception) {
        switch (kind) {
            case 0: {
                Executor executor = this.executor;
                CredentialCallback cb = this.callback;
                // Kind 0 does no mapping or cancellation check of its own; signal, executor,
                // callback and exception all go straight to the helper.
                CredentialProviderPlayServicesImpl.$r8$lambda$Z8tlc7Lp2cNhbHTy0dCxp0FF7rQ(this.signal, executor, cb, exception);
                break;
            }
            case 1: {
                // The holder starts with the generic error so that an exception which is not a
                // StatusException still yields one, e.g. message m gives "Create restore
                // credential failed for unknown reason, failure: m".
                Ref.ObjectRef result = new Ref.ObjectRef();
                StringBuilder sb = new StringBuilder("Create restore credential failed for unknown reason, failure: ");
                String errMsg = exception.getMessage();
                sb.append(errMsg);
                CreateCredentialError error = new CreateCredentialError(sb.toString(), 1);
                result.element = error;
                // Only a StatusException carries a status. Because the switch has a default, every
                // status code, matched or not, overwrites the generic error.
                if (exception instanceof StatusException) {
                    Status status = ((StatusException) exception).status;
                    int code = status.statusCode;
                    switch (code) {
                        case 40201:
                            StringBuilder sb6 = new StringBuilder("The restore credential internal service had a failure, failure: ");
                            String errMsg6 = exception.getMessage();
                            sb6.append(errMsg6);
                            CreateCredentialError error5 = new CreateCredentialError(sb6.toString(), 1);
                            result.element = error5;
                            break;
                        case 40202:
                            StringBuilder sb3 = new StringBuilder("The request did not match the fido spec, failure: ");
                            String errMsg3 = exception.getMessage();
                            sb3.append(errMsg3);
                            String finalMsg = sb3.toString();
                            // Code 40202 is the only case that builds the error from a type string
                            // plus the full message rather than from a message and 1; e.g. message
                            // m becomes "The request did not match the fido spec, failure: m".
                            CreateCredentialError error2 = new CreateCredentialError("androidx.credentials.TYPE_CREATE_RESTORE_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_DATA_ERROR", finalMsg);
                            result.element = error2;
                            break;
                        case 40203:
                            String finalMsg3 = "E2ee is not available on the device. Check whether the backup and screen lock are enabled.";
                            // Code 40203 ignores the exception's message and reports fixed text as
                            // an E2eeUnavailableError, the type MessageHandler.onError checks for.
                            E2eeUnavailableError error4 = new E2eeUnavailableError("androidx.credentials.TYPE_E2EE_UNAVAILABLE_EXCEPTION", finalMsg3);
                            result.element = error4;
                            break;
                        // For any other status the numeric value of status.statusCode is appended, for
                        // example "..., status code: 12345".
                        default:
                            StringBuilder sb5 = new StringBuilder("The restore credential service failed with unsupported status code, failure: ");
                            String errMsg5 = exception.getMessage();
                            sb5.append(errMsg5);
                            sb5.append(", status code: ");
                            sb5.append(status.statusCode);
                            CreateCredentialError error3 = new CreateCredentialError(sb5.toString(), 1);
                            result.element = error3;
                            break;
                    }
                }
                // If the flow was canceled, the mapped error is dropped and the callback is never
                // called; a null signal does not block delivery.
                if (!CancellationChecker.isCancelled(this.signal)) {
                    CredentialCallback cb = this.callback;
                    // ResultRunnable kind 1 reads the holder's element when the executor runs it
                    // and passes that element to onError.
                    ResultRunnable runnable = new ResultRunnable(cb, result, 1);
                    this.executor.execute(runnable);
                }
                break;
            }
            default: {
                // The get path mirrors the create path but recognises only code 40201. Codes
                // 40202, 40203 and all others fall to the default, e.g. code 40203 with message m
                // gives "The restore credential service failed with unsupported status code,
                // failure: m, status code: 40203".
                Ref.ObjectRef result = new Ref.ObjectRef();
                StringBuilder sb = new StringBuilder("Get restore credential failed for unknown reason, failure: ");
                String errMsg = exception.getMessage();
                sb.append(errMsg);
                GetCredentialFailure error = new GetCredentialFailure(sb.toString(), 1);
                result.element = error;
                if (exception instanceof StatusException) {
                    Status status = ((StatusException) exception).status;
                    int code = status.statusCode;
                    switch (code) {
                        case 40201:
                            StringBuilder sb6 = new StringBuilder("The restore credential internal service had a failure, failure: ");
                            String errMsg6 = exception.getMessage();
                            sb6.append(errMsg6);
                            GetCredentialFailure error4 = new GetCredentialFailure(sb6.toString(), 1);
                            result.element = error4;
                            break;
                        default:
                            StringBuilder sb2 = new StringBuilder("The restore credential service failed with unsupported status code, failure: ");
                            String errMsg2 = exception.getMessage();
                            sb2.append(errMsg2);
                            sb2.append(", status code: ");
                            sb2.append(status.statusCode);
                            GetCredentialFailure error2 = new GetCredentialFailure(sb2.toString(), 1);
                            result.element = error2;
                            break;
                    }
                }
                if (!CancellationChecker.isCancelled(this.signal)) {
                    CredentialCallback cb = this.callback;
                    // Kind 2 makes ResultRunnable pass the GetCredentialFailure to onError in the
                    // same way.
                    ResultRunnable runnable = new ResultRunnable(cb, result, 2);
                    this.executor.execute(runnable);
                }
                break;
            }
        }
    }
}
