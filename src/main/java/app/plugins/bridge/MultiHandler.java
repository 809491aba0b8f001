package app.plugins.bridge;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.CreateRestoreCredentialRequest;
import androidx.credentials.GetCredentialRequest;

import app.credential.CredentialHandler;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import messages.Reply;

import messaging.restore.MessageHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The passkeys plugin's Android calls: restore-credential creation and passkey sign-in through the
 * Credential Manager, with the WebAuthn responses turned into maps for the Dart side.
 */
public final class MultiHandler {
    private final Context context;

    public MultiHandler(Context context) {
        this.context = context;
    }

    /**
     * Creates a restore credential for the user, with cloud backup when asked. The reply is
     * answered by MessageHandler, which asks again without cloud backup when it is unavailable.
     */
    public void createRestoreCredential(String userId, boolean cloudBackup, Reply reply) {
        String requestJson;
        try {
            requestJson = restoreRequestJson(userId);
        } catch (JSONException e) {
            reply.error(e);
            return;
        }
        CreateRestoreCredentialRequest request = new CreateRestoreCredentialRequest(requestJson, cloudBackup);
        CredentialHandler.of(context).createCredentialAsync(context, request, new CancellationSignal(),
                context.getMainExecutor(), new MessageHandler(this, reply, cloudBackup, userId));
    }

    /**
     * Signs in with a passkey for the given WebAuthn request options JSON; CredentialHandler
     * answers the reply.
     */
    public void authenticate(String requestJson, Reply reply) {
        CredentialHandler.of(context).getCredentialAsync(context, new GetCredentialRequest(requestJson), new CancellationSignal(),
                context.getMainExecutor(), new CredentialHandler(reply));
    }

    public static Object parseAttestationResponse(String json) throws JSONException {
        JSONObject credential = new JSONObject(json);
        JSONObject response = credential.getJSONObject("response");
        Map<String, Object> result = credentialIds(credential);
        result.put("clientDataJSON", response.getString("clientDataJSON"));
        result.put("attestationObject", response.getString("attestationObject"));
        List<String> transports = new ArrayList<>();
        JSONArray array = response.optJSONArray("transports");
        for (int i = 0; array != null && i < array.length(); i++) {
            transports.add(array.getString(i));
        }
        result.put("transports", transports);
        return result;
    }

    public static Object parseAssertionResponse(String json) throws JSONException {
        JSONObject credential = new JSONObject(json);
        JSONObject response = credential.getJSONObject("response");
        Map<String, Object> result = credentialIds(credential);
        result.put("clientDataJSON", response.getString("clientDataJSON"));
        result.put("authenticatorData", response.getString("authenticatorData"));
        result.put("signature", response.getString("signature"));
        result.put("userHandle", response.isNull("userHandle") ? null : response.getString("userHandle"));
        return result;
    }

    private static Map<String, Object> credentialIds(JSONObject credential) throws JSONException {
        Map<String, Object> result = new HashMap<>();
        result.put("id", credential.getString("id"));
        result.put("rawId", credential.getString("rawId"));
        return result;
    }

    // WebAuthn creation options for this app as relying party, with an ES256 key and a fresh
    // challenge; the user id is sent base64url-encoded.
    private String restoreRequestJson(String userId) throws JSONException {
        byte[] challenge = new byte[32];
        new SecureRandom().nextBytes(challenge);
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String appId = context.getPackageName();
        return new JSONObject()
                .put("challenge", encoder.encodeToString(challenge))
                .put("rp", new JSONObject().put("id", appId).put("name", appId))
                .put("user", new JSONObject()
                        .put("id", encoder.encodeToString(userId.getBytes(StandardCharsets.UTF_8)))
                        .put("name", userId)
                        .put("displayName", userId))
                .put("pubKeyCredParams", new JSONArray().put(new JSONObject().put("type", "public-key").put("alg", -7)))
                .toString();
    }
}
