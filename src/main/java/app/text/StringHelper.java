package app.text;

import android.text.TextUtils;

public final class StringHelper {
    // Null-safe: two nulls are equal, a null and a string are not.
    public static boolean textEquals(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
