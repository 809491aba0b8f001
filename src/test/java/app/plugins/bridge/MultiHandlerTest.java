/*
 * Robolectric tests for the credential bridge. They create a restore credential through
 * MultiHandler, sign in with it, and check how each failure reaches a Reply as a ReplyError code.
 * Answer keeps the last result or error and counts calls, so replyError can both check that there
 * was exactly one answer and cast the error. Creation and sign-in finish on the main looper, so
 * tests idle it before reading an answer. Error mapping is also tested directly through
 * MessageHandler and CredentialHandler, without running a device flow.
 */
package app.plugins.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import androidx.credentials.Credential;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.domerrors.DomError;
import app.credential.CredentialHandler;
import app.credentials.errors.GetPublicKeyCredentialDomException;
import credentialapi.CreateResponse;
import credentialerrors.GetCredentialFailure;
import java.util.Map;
import messages.Reply;
import messages.ReplyError;
import messaging.restore.MessageHandler;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import restorecredential.E2eeUnavailableError;

@RunWith(RobolectricTestRunner.class)
public class MultiHandlerTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Reply that keeps the last value it received; calls lets a test catch a missing or doubled
     * answer.
     */
    static final class Answer implements Reply {
        Object result;
        Throwable error;
        int calls;

        @Override
        public void success(Object result) {
            this.result = result;
            calls++;
        }

        @Override
        public void error(Throwable error) {
            this.error = error;
            calls++;
        }

        /**
         * Asserts exactly one answer before casting; after a success error is still null, so this
         * returns null.
         */
        ReplyError replyError() {
            assertEquals(1, calls);
            return (ReplyError) error;
        }
    }

    /**
     * Registers a package under this name in the shadow package manager; without it, creation
     * fails with restore-credential-unsupported citing missing provider dependencies.
     */
    private void installPlayServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * Requests an assertion for the given relying-party id with a fixed challenge, then drains the
     * main looper so the callback has run before the Answer is returned.
     */
    private Answer signIn(MultiHandler plugin, String rpId) throws Exception {
        Answer answer = new Answer();
        plugin.authenticate(new JSONObject().put("challenge", "Y2g").put("rpId", rpId).toString(), answer);
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    @Test
    public void cloudBackupFallsBackToLocalAndSignInUsesTheCredential() throws Exception {
        installPlayServices();
        MultiHandler plugin = new MultiHandler(context);
        Answer created = new Answer();
        // The true flag requests cloud backup; per the test name this falls back to local storage,
        // and exactly one answer must arrive.
        plugin.createRestoreCredential("u1", true, created);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, created.calls);
        Map<?, ?> registration = (Map<?, ?>) created.result;
        // The length check only shows that an attestation object was produced.
        assertTrue(((String) registration.get("attestationObject")).length() > 100);

        Answer signedIn = signIn(plugin, context.getPackageName());
        Map<?, ?> assertion = (Map<?, ?>) signedIn.result;
        // Sign-in finds the credential just created, with the same id and the user handle set when
        // it was created for u1.
        assertEquals(registration.get("id"), assertion.get("id"));
        assertEquals("dTE", assertion.get("userHandle"));

        // Another rpId finds no credential, which maps to android-no-credential.
        assertEquals("android-no-credential", signIn(plugin, "other.example").replyError().code);
    }

    @Test
    public void restoreErrorsReachTheReply() {
        MultiHandler plugin = new MultiHandler(context);
        Answer noProvider = new Answer();
        // Without the provider package this fails synchronously, so no looper idling is needed.
        plugin.createRestoreCredential("u1", false, noProvider);
        assertEquals("restore-credential-unsupported", noProvider.replyError().code);
        assertTrue(((String) noProvider.replyError().details).contains("no provider dependencies"));

        installPlayServices();
        // Declaring the watch feature makes creation unsupported even with the provider present.
        shadowOf(context.getPackageManager()).setSystemFeature("android.hardware.type.watch", true);
        Answer watch = new Answer();
        plugin.createRestoreCredential("u1", false, watch);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("createCredential is not supported on this device", watch.replyError().details);

        Answer noFallback = new Answer();
        // With fallback off, an E2EE-unavailable error passes through as android-unhandled plus
        // its type, and its message becomes the details.
        new MessageHandler(plugin, noFallback, false, "u1")
                .onError(new E2eeUnavailableError("androidx.credentials.TYPE_E2EE_UNAVAILABLE_EXCEPTION", "no e2ee"));
        assertEquals("android-unhandled: androidx.credentials.TYPE_E2EE_UNAVAILABLE_EXCEPTION", noFallback.replyError().code);
        assertEquals("no e2ee", noFallback.replyError().details);

        Answer noResponse = new Answer();
        // A restore result whose bundle lacks a registration response becomes an error that has a
        // message and no details.
        new MessageHandler(plugin, noResponse, true, "u1")
                .onResult(new CreateResponse("androidx.credentials.TYPE_RESTORE_CREDENTIAL", new Bundle()));
        ReplyError error = noResponse.replyError();
        assertEquals("android-unhandled: androidx.credentials.TYPE_RESTORE_CREDENTIAL", error.code);
        assertEquals("The restore credential response did not contain a registration response.", error.getMessage());
        assertNull(error.details);
    }

    /**
     * Runs one exception through CredentialHandler and returns the mapped code.
     */
    private static String code(Exception exception) {
        Answer answer = new Answer();
        new CredentialHandler(answer).onError(exception);
        return answer.replyError().code;
    }

    /**
     * Every case uses the same NOT_ALLOWED DOM error, so the mapping below must depend on the
     * message text alone.
     */
    private static GetPublicKeyCredentialDomException dom(String message) {
        return new GetPublicKeyCredentialDomException(new DomError("androidx.credentials.TYPE_NOT_ALLOWED_ERROR"), message);
    }

    @Test
    public void signInErrorsMapToCodes() {
        assertEquals("cancelled", code(new GetCredentialFailure("None of the allowed credentials can be authenticated", 1)));
        assertEquals("cancelled", code(new GetCredentialCancellationException("user left")));
        assertEquals("android-timeout", code(dom("[15] Flow has timed out.")));
        assertEquals("android-sync-account-not-available", code(dom("Failed to decrypt credential.")));
        // Unmatched DOM messages become android-unhandled, with the exception type and the DOM
        // error type joined by a slash.
        assertEquals("android-unhandled: androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION"
                + "/androidx.credentials.TYPE_NOT_ALLOWED_ERROR", code(dom("other")));
        assertEquals("android-unhandled: android.credentials.GetCredentialException.TYPE_UNKNOWN",
                code(new GetCredentialFailure("other", 1)));

        Answer answer = new Answer();
        // A credential that is not a PublicKeyCredential is answered with an error instead of a
        // result.
        new CredentialHandler(answer).onResult(new GetCredentialResponse(new Credential() {}));
        assertTrue(answer.error.getMessage().endsWith("should be of type PublicKeyCredential"));
    }
}
