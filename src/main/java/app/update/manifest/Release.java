/*
 * An immutable value holding one update release: the payload and its signature plus metadata such
 * as version code and name, size, sha256, APK path, issuedAt and expiresAt values, and a notes
 * map. toJson emits only available=true with the payload and signature, and leaves the metadata
 * out. equals, hashCode and toString cover all ten fields, so two releases with the same payload
 * but different notes are not equal.
 */
package app.update.manifest;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A release with its payload, signature and metadata.
 */
public final class Release {
    public final String payload;
    public final String signature;
    public final long versionCode;
    public final String versionName;
    public final long size;
    public final String sha256;
    public final String apkPath;
    public final long issuedAt;
    public final long expiresAt;
    public final LinkedHashMap notes;

    /**
     * Arguments are stored without checks. A null string or a null notes map makes equals and
     * hashCode throw NullPointerException later.
     */
    public Release(String payload, String signature, long versionCode, String versionName, long size, String sha256, String apkPath, long issuedAt, long expiresAt, LinkedHashMap notes) {
        this.payload = payload;
        this.signature = signature;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.size = size;
        this.sha256 = sha256;
        this.apkPath = apkPath;
        this.issuedAt = issuedAt;
        this.expiresAt = expiresAt;
        this.notes = notes;
    }

    public final String toJson() throws JSONException {
        // put returns the same JSONObject, so the chain fills one object. A null payload or
        // signature removes that key instead of storing a JSON null.
        JSONObject json = (new JSONObject()).put("available", true).put("payload", this.payload).put("signature", this.signature);
        String text = json.toString();
        Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
        return text;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Release) {
                Release release = (Release)other;
                // The fields are compared in declaration order, and evaluation stops at the first
                // mismatch.
                if (this.payload.equals(release.payload) && this.signature.equals(release.signature) && this.versionCode == release.versionCode && this.versionName.equals(release.versionName) && this.size == release.size && this.sha256.equals(release.sha256) && this.apkPath.equals(release.apkPath) && this.issuedAt == release.issuedAt && this.expiresAt == release.expiresAt && this.notes.equals(release.notes)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public final int hashCode() {
        // The hash starts from payload's hash times 31. Each further field is added and the
        // running sum multiplied by 31, and notes' hash is added last without a multiplier. Int
        // overflow wraps silently.
        int payloadHash = this.payload.hashCode() * 31;
        int signatureHash = this.signature.hashCode();
        // Long.hashCode XORs the high and low 32 bits, so 1L and 1L << 32 both hash to 1.
        int versionCodeHash = Long.hashCode(this.versionCode);
        int versionNameHash = this.versionName.hashCode();
        int sizeHash = Long.hashCode(this.size);
        int sha256Hash = this.sha256.hashCode();
        int apkPathHash = this.apkPath.hashCode();
        int issuedAtHash = Long.hashCode(this.issuedAt);
        int expiresAtHash = Long.hashCode(this.expiresAt);
        return ((((((((payloadHash + signatureHash) * 31 + versionCodeHash) * 31 + versionNameHash) * 31 + sizeHash) * 31 + sha256Hash) * 31 + apkPathHash) * 31 + issuedAtHash) * 31 + expiresAtHash) * 31 + this.notes.hashCode();
    }

    public final String toString() {
        return "Release(payload=" + this.payload + ", signature=" + this.signature + ", versionCode=" + this.versionCode + ", versionName=" + this.versionName + ", size=" + this.size + ", sha256=" + this.sha256 + ", apkPath=" + this.apkPath + ", issuedAt=" + this.issuedAt + ", expiresAt=" + this.expiresAt + ", notes=" + this.notes + ")";
    }
}
