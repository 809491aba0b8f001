// Stand-in for a merged clock/policy class that picks its variant by kind (renamed).
package O0;

public final class RetryPolicy {
    public final int kind;

    public RetryPolicy(int kind) {
        this.kind = kind;
    }
}
