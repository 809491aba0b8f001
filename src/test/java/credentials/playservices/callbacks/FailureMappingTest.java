/*
 * Tests how restore-credential failures become the errors a caller receives: kind 1 produces
 * create errors and kind 2 get errors. Each case runs the listener with an inline executor and a
 * recording callback, then checks the message or type chosen from the failure's status code, the
 * path for failures without a status, the case where a cancelled signal delivers nothing, and how
 * ErrorRunnable wraps or passes through an exception.
 */
package credentials.playservices.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.CancellationSignal;

import androidx.credentials.exceptions.NoCredentialException;
import com.google.android.gms.common.api.Status;
import credentialapi.CredentialCallback;
import credentialerrors.CreateCredentialError;
import credentialerrors.CredentialError;
import credentialerrors.GetCredentialFailure;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import statusapi.StatusException;

@RunWith(RobolectricTestRunner.class)
public class FailureMappingTest {
    /**
     * Fails the test on any result, and keeps the last error plus a count of deliveries.
     */
    static final class Errors implements CredentialCallback {
        Object error;
        int calls;

        @Override
        public void onResult(Object result) {
            throw new AssertionError("no result expected");
        }

        @Override
        public void onError(Object error) {
            this.error = error;
            calls++;
        }
    }

    private static Object mapped(int kind, Exception failure) {
        Errors errors = new Errors();
        // A null signal means no cancellation check, and Runnable::run delivers inline, so the
        // count is final when the next line runs.
        new RestoreFailureListener(null, Runnable::run, errors, kind).onFailure(failure);
        assertEquals(1, errors.calls);
        return errors.error;
    }

    private static StatusException status(int code) {
        return new StatusException(new Status(code));
    }

    @Test
    public void createFailuresMapByStatusCode() {
        CredentialError internal = (CredentialError) mapped(1, status(40201));
        assertTrue(internal.getMessage().startsWith("The restore credential internal service had a failure, failure: "));
        CredentialError fido = (CredentialError) mapped(1, status(40202));
        // 40202 maps to a DOM-exception error whose type adds the data-error subtype.
        assertEquals("androidx.credentials.TYPE_CREATE_RESTORE_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_DATA_ERROR", fido.getType());
        assertTrue(fido.getMessage().startsWith("The request did not match the fido spec"));
        // Unmapped codes such as 17 keep the code at the end of the message.
        assertTrue(((CredentialError) mapped(1, status(17))).getMessage().endsWith(", status code: 17"));
        assertEquals("Create restore credential failed for unknown reason, failure: boom",
                ((CreateCredentialError) mapped(1, new IllegalStateException("boom"))).getMessage());
    }

    @Test
    public void getFailuresKnowOnly40201() {
        // For get, 40201 is the only code with its own message; 40203 falls into the
        // unsupported-status text.
        assertTrue(((GetCredentialFailure) mapped(2, status(40201))).getMessage()
                .startsWith("The restore credential internal service had a failure"));
        assertTrue(((GetCredentialFailure) mapped(2, status(40203))).getMessage()
                .startsWith("The restore credential service failed with unsupported status code, failure: "));
        assertEquals("Get restore credential failed for unknown reason, failure: boom",
                ((GetCredentialFailure) mapped(2, new IllegalStateException("boom"))).getMessage());
    }

    @Test
    public void cancelledSignalDeliversNothing() {
        CancellationSignal signal = new CancellationSignal();
        signal.cancel();
        Errors errors = new Errors();
        // The signal is cancelled before the failure arrives, so the callback never runs.
        new RestoreFailureListener(signal, Runnable::run, errors, 1).onFailure(status(40203));
        assertEquals(0, errors.calls);
    }

    @Test
    public void errorRunnableWrapsByKind() {
        Errors create = new Errors();
        new ErrorRunnable(create, new IllegalStateException("x"), 1).run();
        // Kind 1 wraps any exception in a create error that keeps its message.
        assertEquals("x", ((CreateCredentialError) create.error).getMessage());

        NoCredentialException known = new NoCredentialException("none");
        Errors get = new Errors();
        new ErrorRunnable(get, known, 2).run();
        // Kind 2 passes a NoCredentialException on unchanged and wraps other exceptions.
        assertSame(known, get.error);
        new ErrorRunnable(get, new IllegalStateException("y"), 2).run();
        assertEquals("y", ((GetCredentialFailure) get.error).getMessage());
    }
}
