// Stand-in for AndroidX's CreateRestoreCredentialRequest (renamed).
package v0;

public final class b_2 {
    public final String a;
    public final boolean b;

    public b_2(String requestJson, boolean isCloudBackupEnabled) {
        this.a = requestJson;
        this.b = isCloudBackupEnabled;
    }
}
