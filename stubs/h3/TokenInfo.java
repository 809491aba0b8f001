// Stand-in for Firebase installations' persisted installation entry (renamed).
package h3;

/**
 * Fields are set directly, with no builder; both times are nullable Longs, unlike Firebase's
 * primitive longs.
 */
public final class TokenInfo {
    public final String firebaseInstallationId;
    public final RegistrationStatus registrationStatus;
    public final String authToken;
    public final String refreshToken;
    public final Long expiresInSecs;
    public final Long tokenCreationEpochInSecs;
    public final String fisError;

    public TokenInfo(String firebaseInstallationId, RegistrationStatus registrationStatus, String authToken, String refreshToken,
            Long expiresInSecs, Long tokenCreationEpochInSecs, String fisError) {
        this.firebaseInstallationId = firebaseInstallationId;
        this.registrationStatus = registrationStatus;
        this.authToken = authToken;
        this.refreshToken = refreshToken;
        this.expiresInSecs = expiresInSecs;
        this.tokenCreationEpochInSecs = tokenCreationEpochInSecs;
        this.fisError = fisError;
    }
}
