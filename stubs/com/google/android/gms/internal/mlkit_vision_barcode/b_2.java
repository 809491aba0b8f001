// Stand-in for an R8-outlined string-concatenation helper (renamed; no ML Kit logic).
package com.google.android.gms.internal.mlkit_vision_barcode;

public final class b_2 {
    private b_2() {
    }

    public static String i(int number, String prefix, String suffix) {
        return prefix + number + suffix;
    }

    public static StringBuilder p(int number, String prefix, String suffix) {
        return new StringBuilder(prefix).append(number).append(suffix);
    }

    public static StringBuilder r(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    public static String l(StringBuilder builder, int number, char last) {
        return builder.append(number).append(last).toString();
    }

    public static String n(StringBuilder builder, String value, String last) {
        return builder.append(value).append(last).toString();
    }
}
