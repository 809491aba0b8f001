/*
 * Robolectric tests for the drasavik/update method channel in MainActivity, plus the Ed25519
 * SignatureVerifier. They cover status and argument rules, and how check handles manifests served
 * by a local UpdateServer. Calls go through invokeMethod and are answered asynchronously, so call
 * polls the main looper until an answer is recorded. The "offered" flag in the update preferences
 * marks a pending offer. Tests set it before each check to see whether that check keeps the offer
 * or withdraws it.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import app.drasavik.mobile.MainActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;

import messaging.EventSink;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.UpdateServer;

import utils.MethodCall;

@RunWith(RobolectricTestRunner.class)
public class UpdateChannelTest {
    private MainActivity activity;
    private SharedPreferences prefs;
    private File site;

    /** Records the one answer a call gets. */
    static final class Answer implements EventSink {
        /**
         * Stays null until a callback fires, which is what call's polling loop waits on.
         */
        String kind;
        Object value;

        public void success(Object result) { kind = "success"; value = result; }
        /**
         * Only the error code is kept, so tests compare value against codes.
         */
        public void error(String code, String message, Object details) { kind = "error"; value = code; }
        public void notImplemented() { kind = "notImplemented"; }
    }

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        prefs = activity.getSharedPreferences("update", 0);
    }

    private Answer call(String method, Object args) throws InterruptedException {
        Answer answer = new Answer();
        activity.invokeMethod("drasavik/update", new MethodCall(method, args), answer);
        // Polls up to 2000 times with a 5 ms sleep, about ten seconds in all, running posted
        // main-thread work each round; if it times out, kind stays null.
        for (int i = 0; answer.kind == null && i < 2000; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer;
    }

    private void serve(String manifest) throws Exception {
        // Replaces the file the local server returns; site is set only by the server test.
        Files.writeString(new File(site, "downloads/android/manifest.json").toPath(), manifest);
    }

    private void offer() {
        prefs.edit().putBoolean("offered", true).commit();
    }

    /**
     * URL-safe Base64 without padding, the form used for the payload and signature fields here.
     */
    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    @Test
    public void statusAndCallRules() throws Exception {
        Answer status = call("status", null);
        Map<?, ?> values = (Map<?, ?>) status.value;
        long version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).getLongVersionCode();
        assertEquals(false, values.get("enabled"));
        assertEquals("disabled", values.get("phase"));
        assertEquals(version, values.get("installedVersionCode"));
        assertTrue(values.get("installedVersionName") instanceof String);
        assertEquals(0L, values.get("downloaded"));
        assertEquals(0L, values.get("total"));

        // status takes no arguments, so a non-null map is rejected.
        assertEquals("invalid_arguments", call("status", Map.of("a", 1)).value);
        assertEquals("notImplemented", call("foo", null).kind);
        // While updates are disabled, download and install are unavailable, but cancel still
        // answers with a status.
        assertEquals("unavailable", call("download", null).value);
        assertEquals("unavailable", call("install", Map.of()).value);
        Answer cancel = call("cancel", null);
        assertEquals("disabled", ((Map<?, ?>) cancel.value).get("phase"));
    }

    @Test
    public void checkKeepsOrWithdrawsTheOffer() throws Exception {
        site = Files.createTempDirectory("site").toFile();
        new File(site, "downloads/android").mkdirs();
        // Serves files from site; stopping it in finally keeps a failed assertion from leaving it
        // running.
        UpdateServer server = UpdateServer.start(site);
        try {
            checkAgainstServer();
        } finally {
            server.stop();
        }
    }

    private void checkAgainstServer() throws Exception {
        offer();
        serve("{\"available\": false}");
        // A manifest saying no update is available withdraws the offer.
        Answer none = call("check", null);
        assertEquals("disabled", ((Map<?, ?>) none.value).get("phase"));
        assertFalse(prefs.getBoolean("offered", true));

        // A well-formed, current manifest for a newer version, signed with a key other than the
        // release key.
        long now = System.currentTimeMillis() / 1000;
        // 64 hex characters, the length of a SHA-256 digest in hex.
        String sha = "ab".repeat(32);
        String payload = "{\"schema\":1,\"packageName\":\"com.example.sample\",\"versionCode\":99,"
            + "\"versionName\":\"9.9\",\"size\":10,\"sha256\":\"" + sha + "\",\"apkPath\":"
            + "\"/downloads/android/releases/99/" + sha + ".apk\",\"issuedAt\":" + now
            + ",\"expiresAt\":" + (now + 3600) + ",\"notes\":{\"zh-CN\":\"a\",\"zh-TW\":\"a\","
            + "\"en\":\"a\",\"ja\":\"a\",\"ko\":\"a\"}}";
        byte[] bytes = payload.getBytes(StandardCharsets.UTF_8);
        KeyPair other = KeyPairGenerator.getInstance("Ed25519").generateKeyPair();
        Signature signer = Signature.getInstance("Ed25519");
        signer.initSign(other.getPrivate());
        signer.update(bytes);
        String signature = b64(signer.sign());
        // Three manifests that must be rejected: a valid payload signed by the wrong key,
        // truncated JSON, and a different payload carrying the same signature.
        String[] untrusted = {
            "{\"available\":true,\"payload\":\"" + b64(bytes) + "\",\"signature\":\"" + signature + "\"}",
            "{\"available\":true,\"payload\":",
            "{\"available\":true,\"payload\":\"e30=\",\"signature\":\"" + signature + "\"}",
        };
        for (String manifest : untrusted) {
            offer();
            serve(manifest);
            Answer answer = call("check", null);
            // The manifest doubles as the assertion message so a failure shows which case it was;
            // every rejection withdraws the offer.
            assertEquals(manifest, "untrusted_manifest", answer.value);
            assertFalse(prefs.getBoolean("offered", true));
        }

        // A missing manifest is a network-side failure and keeps the offer.
        offer();
        // Deleting the file makes the server fail to supply a manifest.
        new File(site, "downloads/android/manifest.json").delete();
        assertEquals("update_unavailable", call("check", null).value);
        assertTrue(prefs.getBoolean("offered", false));
    }

    @Test
    public void verifierAcceptsOnlyTheKeysOwnSignature() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("Ed25519").generateKeyPair();
        byte[] encoded = pair.getPublic().getEncoded();
        // The last 32 bytes of the X.509-encoded public key are the raw Ed25519 key the verifier
        // takes.
        byte[] key = java.util.Arrays.copyOfRange(encoded, encoded.length - 32, encoded.length);
        byte[] data = "payload".getBytes(StandardCharsets.UTF_8);
        Signature signer = Signature.getInstance("Ed25519");
        signer.initSign(pair.getPrivate());
        signer.update(data);
        byte[] signature = signer.sign();
        SignatureVerifier verifier = new SignatureVerifier(key);
        // A matching signature passes silently; a failure is reported by throwing.
        verifier.verify(signature, data);
        // Flips one bit of the signed data.
        data[0] ^= 1;
        try {
            verifier.verify(signature, data);
            fail("tampered payload verified");
        } catch (java.security.GeneralSecurityException expected) {
        }
    }
}
