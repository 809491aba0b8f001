// Stand-in for AndroidX's CreateRestoreCredentialRequest.
package androidx.credentials;

public final class CreateRestoreCredentialRequest {
    public final String requestJson;
    public final boolean isCloudBackupEnabled;

    public CreateRestoreCredentialRequest(String requestJson, boolean isCloudBackupEnabled) {
        this.requestJson = requestJson;
        this.isCloudBackupEnabled = isCloudBackupEnabled;
    }
}
