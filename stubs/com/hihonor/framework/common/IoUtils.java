// Stand-in for the maker's network kit I/O helper (com.hihonor.framework.common.IoUtils).
package com.hihonor.framework.common;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {
    public static void closeSecure(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.w("IoUtils", "closeSecure failed", e);
            }
        }
    }
}
