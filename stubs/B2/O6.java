// Stand-in for AndroidX's Credential (renamed): the base of every credential a provider returns.
package B2;

public abstract class O6 {
}
