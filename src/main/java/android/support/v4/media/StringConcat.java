/*
 * Static helpers that join strings, or start a StringBuilder from given pieces for the caller to
 * keep appending to, plus one float formula.
 */
package android.support.v4.media;

/** Shared string-building helpers the app's classes call (compiler-outlined). */
public final class StringConcat {
    private StringConcat() {
    }

    /** Linear step: (x - a) * b + c. */
    public static float linearStep(int x, float a, float b, float c) {
        // x is widened to float before the subtraction; for example x=3, a=1, b=2, c=5 gives
        // (3-1)*2+5 = 9.
        return (x - a) * b + c;
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static StringBuilder builder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder builder(String s, char c) {
        return new StringBuilder(s).append(c);
    }

    public static StringBuilder builder(String a, int n, String b) {
        return new StringBuilder(a).append(n).append(b);
    }

    public static void append(StringBuilder sb, String s, char c, String next) {
        sb.append(s).append(c).append(next);
    }
}
