/*
 * Checks that a 64-byte Ed25519 signature matches a byte array under one fixed 32-byte public key,
 * throwing instead of returning false. The constructor checks and copies the key once. Each verify
 * call checks the signature length, wraps the key in an X.509 encoding, builds a fresh Signature
 * object and raises SignatureException on a failed check.
 */
package app.update;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Ed25519 verification of a detached signature over raw bytes. verify throws on any mismatch.
 */
public final class SignatureVerifier {
    // X.509 SubjectPublicKeyInfo header for an Ed25519 key; the 32 raw key bytes follow it.
    private static final byte[] ED25519_PREFIX = {
        0x30, 0x2a, 0x30, 0x05, 0x06, 0x03, 0x2b, 0x65, 0x70, 0x03, 0x21, 0x00
    };

    private final byte[] key;

    public SignatureVerifier(byte[] key) {
        if (key.length != 32) {
            throw new IllegalArgumentException("Ed25519 public key must be 32 bytes");
        }
        // The clone keeps later writes to the caller's array from changing the key this verifier
        // checks against.
        this.key = key.clone();
    }

    public final void verify(byte[] signature, byte[] data) throws GeneralSecurityException {
        if (signature.length != 64) {
            throw new SignatureException("Ed25519 signature must be 64 bytes");
        }
        // KeyFactory takes only an encoded key, so the raw key follows the 12-byte header in a
        // 44-byte buffer (12 + 32).
        byte[] encoded = new byte[ED25519_PREFIX.length + key.length];
        System.arraycopy(ED25519_PREFIX, 0, encoded, 0, ED25519_PREFIX.length);
        System.arraycopy(key, 0, encoded, ED25519_PREFIX.length, key.length);
        PublicKey publicKey = KeyFactory.getInstance("Ed25519").generatePublic(new X509EncodedKeySpec(encoded));
        Signature verifier = Signature.getInstance("Ed25519");
        verifier.initVerify(publicKey);
        verifier.update(data);
        if (!verifier.verify(signature)) {
            throw new SignatureException("Signature check failed");
        }
    }
}
