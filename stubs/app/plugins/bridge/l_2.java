// Stand-in for the Kotlin runtime's CharSequence.isBlank() (renamed, outlined); hands on to kotlin-stdlib.
package app.plugins.bridge;

import kotlin.text.StringsKt;

public final class l_2 {
    private l_2() {
    }

    public static boolean f(CharSequence value) {
        return StringsKt.isBlank(value);
    }
}
