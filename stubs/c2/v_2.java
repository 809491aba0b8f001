// Stand-in for Play-services Preconditions.checkNotEmpty (renamed).
package c2;

public final class v_2 {
    private v_2() {
    }

    public static String e(String value, Object message) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
        return value;
    }
}
