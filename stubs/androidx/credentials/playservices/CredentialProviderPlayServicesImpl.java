// Stand-in for AndroidX's Play-services credential provider with Play-services sign-in behind it (plain): keeps the credentials made through it in memory.
package androidx.credentials.playservices;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;

import androidx.credentials.CreateRestoreCredentialRequest;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.NoCredentialException;
import com.google.android.gms.common.api.Status;

import credentialapi.CreateResponse;
import credentialapi.CredentialCallback;

import credentials.playservices.callbacks.CancellationChecker;
import credentials.playservices.callbacks.ErrorRunnable;
import credentials.playservices.callbacks.RestoreFailureListener;
import credentials.playservices.callbacks.ResultRunnable;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Executor;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Ref;

import statusapi.StatusException;

import tasks.ListenableTask;
import tasks.TaskExecutors;

/**
 * Answers create and get calls with a software authenticator inside this process rather than
 * through Google Play services. Create builds a P-256 key pair and a WebAuthn registration JSON,
 * and get signs an assertion with the newest key kept for the relying party. Each outcome is set
 * on a ListenableTask whose success listener wraps it in a response and hands it to the caller's
 * executor unless the signal is cancelled. No account picker or lock-screen prompt is shown, and
 * kept keys vanish with the process.
 */
public final class CredentialProviderPlayServicesImpl {
    // Credentials made through any instance, oldest first; they last as long as the process.
    private static final List<Kept> KEPT = new ArrayList<>();

    public void onCreateCredential(Context context, CreateRestoreCredentialRequest request, CancellationSignal signal, Executor executor, CredentialCallback callback) {
        if (CancellationChecker.isCancelled(signal)) {
            return;
        }
        ListenableTask task = new ListenableTask();
        task.addOnSuccessListener(TaskExecutors.MAIN, result -> {
            if (!CancellationChecker.isCancelled(signal)) {
                Bundle data = new Bundle();
                data.putString("androidx.credentials.BUNDLE_KEY_CREATE_RESTORE_CREDENTIAL_RESPONSE", (String) result);
                Ref.ObjectRef holder = new Ref.ObjectRef();
                holder.element = new CreateResponse("androidx.credentials.TYPE_RESTORE_CREDENTIAL", data);
                executor.execute(new ResultRunnable(callback, holder, 0));
            }
        });
        task.addOnFailureListener(TaskExecutors.MAIN, new RestoreFailureListener(signal, executor, callback, 1));
        if (request.isCloudBackupEnabled) {
            // This device has no end-to-end encryption, so nothing can be backed up to the cloud.
            task.setException(new StatusException(new Status(40203)));
            return;
        }
        try {
            task.setResult(register(request.requestJson));
        } catch (JSONException | GeneralSecurityException e) {
            task.setException(e);
        }
    }

    /**
     * allowCredentials and userVerification in the request are never read; only rpId picks the
     * key.
     */
    public void onGetCredential(Context context, GetCredentialRequest request, CancellationSignal signal, Executor executor, CredentialCallback callback) {
        if (CancellationChecker.isCancelled(signal)) {
            return;
        }
        ListenableTask task = new ListenableTask();
        task.addOnSuccessListener(TaskExecutors.MAIN, result -> {
            if (!CancellationChecker.isCancelled(signal)) {
                Ref.ObjectRef holder = new Ref.ObjectRef();
                holder.element = new GetCredentialResponse(new PublicKeyCredential((String) result));
                executor.execute(new ResultRunnable(callback, holder, 0));
            }
        });
        task.addOnFailureListener(TaskExecutors.MAIN, new RestoreFailureListener(signal, executor, callback, 0));
        try {
            String assertion = authenticate(request.requestJson);
            if (assertion == null) {
                task.setException(new NoCredentialException("No credentials available"));
            } else {
                task.setResult(assertion);
            }
        } catch (JSONException | GeneralSecurityException e) {
            task.setException(e);
        }
    }

    public static void $r8$lambda$EfEsA0oxTYc7AqOZZSNy2cLCz_o(CredentialCallback callback, Ref.ObjectRef result) {
        callback.onResult(result.element);
    }

    public static void $r8$lambda$AS0yfz0pVQO1Ewzm5zGeHqWtm6I(CredentialCallback callback, Exception exception) {
        callback.onError(exception);
    }

    public static void $r8$lambda$KPnyPsbzUo0kEQwputkdgA68I1Y(CredentialProviderPlayServicesImpl provider, CancellationSignal signal, Executor executor, CredentialCallback callback, Exception exception) {
        if (!CancellationChecker.isCancelled(signal)) {
            executor.execute(new ErrorRunnable(callback, exception, 0));
        }
    }

    public static void $r8$lambda$Z8tlc7Lp2cNhbHTy0dCxp0FF7rQ(CancellationSignal signal, Executor executor, CredentialCallback callback, Exception exception) {
        if (!CancellationChecker.isCancelled(signal)) {
            executor.execute(new ErrorRunnable(callback, exception, 2));
        }
    }

    public static Object $r8$lambda$pdpGIYvPEfq_hpYnJSMZXGd3BSQ(CancellationSignal signal, Executor executor, CredentialCallback callback, Boolean value) {
        if (!CancellationChecker.isCancelled(signal)) {
            executor.execute(() -> callback.onResult(value));
        }
        return Unit.INSTANCE;
    }

    public static Object $r8$lambda$CkXA6uyZF5r3Uy4uE_kF2MrG3TY(CancellationSignal signal, Executor executor, CredentialCallback callback, Void value) {
        if (!CancellationChecker.isCancelled(signal)) {
            executor.execute(() -> callback.onResult(value));
        }
        return Unit.INSTANCE;
    }

    // Makes an ES256 credential for the request's relying party and user, and returns its
    // registration response with a "none" attestation.
    private static String register(String requestJson) throws JSONException, GeneralSecurityException {
        JSONObject options = new JSONObject(requestJson);
        String rpId = options.getJSONObject("rp").getString("id");
        byte[] id = new byte[16];
        new SecureRandom().nextBytes(id);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        // Only user.id is kept, as the userHandle; other user fields are ignored.
        Kept kept = new Kept(id, rpId, options.getJSONObject("user").getString("id"), generator.generateKeyPair());
        ECPublicKey key = (ECPublicKey) kept.keys.getPublic();

        ByteArrayOutputStream authData = new ByteArrayOutputStream();
        authData.writeBytes(sha256(rpId.getBytes(StandardCharsets.UTF_8)));
        authData.write(0x45); // user present, user verified, attested credential data
        authData.writeBytes(new byte[4 + 16]); // sign count 0, AAGUID 0
        authData.write(id.length >> 8);
        authData.write(id.length);
        authData.writeBytes(id);
        // COSE key {1: 2, 3: -7, -1: 1, -2: x, -3: y}
        authData.writeBytes(new byte[] {(byte) 0xA5, 0x01, 0x02, 0x03, 0x26, 0x20, 0x01, 0x21, 0x58, 0x20});
        authData.writeBytes(unsigned32(key.getW().getAffineX()));
        authData.writeBytes(new byte[] {0x22, 0x58, 0x20});
        authData.writeBytes(unsigned32(key.getW().getAffineY()));
        byte[] auth = authData.toByteArray();

        // CBOR {"fmt": "none", "attStmt": {}, "authData": auth}; auth is shorter than 256 bytes.
        ByteArrayOutputStream attestation = new ByteArrayOutputStream();
        attestation.writeBytes("\u00A3cfmtdnonegattStmt\u00A0hauthData\u0058".getBytes(StandardCharsets.ISO_8859_1));
        // One length byte suffices: with a 16-byte id, auth is 32+1+20+2+16+10+32+3+32 = 148
        // bytes.
        attestation.write(auth.length);
        attestation.writeBytes(auth);

        JSONObject response = new JSONObject()
                .put("clientDataJSON", base64(clientData("webauthn.create", options.getString("challenge"), rpId)))
                .put("attestationObject", base64(attestation.toByteArray()))
                .put("transports", new JSONArray().put("internal"));
        // Added only after every step above succeeds, so a JSON or crypto failure keeps no key.
        synchronized (KEPT) {
            KEPT.add(kept);
        }
        return credentialJson(id, response);
    }

    // Signs an assertion with the newest credential kept for the request's relying party, or
    // returns null when there is none.
    private static String authenticate(String requestJson) throws JSONException, GeneralSecurityException {
        JSONObject options = new JSONObject(requestJson);
        String rpId = options.getString("rpId");
        Kept kept = null;
        synchronized (KEPT) {
            for (Kept each : KEPT) {
                if (each.rpId.equals(rpId)) {
                    kept = each;
                }
            }
        }
        if (kept == null) {
            return null;
        }
        ByteArrayOutputStream authData = new ByteArrayOutputStream();
        authData.writeBytes(sha256(rpId.getBytes(StandardCharsets.UTF_8)));
        authData.write(0x05); // user present, user verified
        authData.writeBytes(new byte[4]); // sign count 0
        byte[] clientData = clientData("webauthn.get", options.getString("challenge"), rpId);
        Signature signer = Signature.getInstance("SHA256withECDSA");
        signer.initSign(kept.keys.getPrivate());
        signer.update(authData.toByteArray());
        // The signed bytes are authData then the SHA-256 of clientData.
        signer.update(sha256(clientData));

        JSONObject response = new JSONObject()
                .put("clientDataJSON", base64(clientData))
                .put("authenticatorData", base64(authData.toByteArray()))
                .put("signature", base64(signer.sign()))
                .put("userHandle", kept.userHandle);
        return credentialJson(kept.id, response);
    }

    private static String credentialJson(byte[] id, JSONObject response) throws JSONException {
        return new JSONObject()
                .put("id", base64(id))
                .put("rawId", base64(id))
                .put("type", "public-key")
                .put("authenticatorAttachment", "platform")
                .put("response", response)
                .put("clientExtensionResults", new JSONObject())
                .toString();
    }

    private static byte[] clientData(String type, String challenge, String rpId) throws JSONException {
        JSONObject json = new JSONObject().put("type", type).put("challenge", challenge).put("origin", "https://" + rpId);
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] sha256(byte[] data) throws GeneralSecurityException {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }

    private static byte[] unsigned32(BigInteger value) {
        byte[] raw = value.toByteArray();
        byte[] out = new byte[32];
        // toByteArray may give 33 bytes with a leading zero sign byte, or 31 when the top byte is
        // zero; both become exactly 32.
        int n = Math.min(raw.length, 32);
        System.arraycopy(raw, raw.length - n, out, 32 - n, n);
        return out;
    }

    private static String base64(byte[] data) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }

    private static final class Kept {
        final byte[] id;
        final String rpId;
        final String userHandle;
        final KeyPair keys;

        Kept(byte[] id, String rpId, String userHandle, KeyPair keys) {
            this.id = id;
            this.rpId = rpId;
            this.userHandle = userHandle;
            this.keys = keys;
        }
    }
}
