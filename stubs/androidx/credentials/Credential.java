// Stand-in for AndroidX's Credential: the base of every credential a provider returns.
package androidx.credentials;

public abstract class Credential {
}
