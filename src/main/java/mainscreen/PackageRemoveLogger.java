/*
 * Builds the log line for a removed package only when invoked, so MainScreenReceiver makes the
 * string only while info logging is enabled.
 */
package mainscreen;

import kotlin.jvm.internal.Lambda;

public final class PackageRemoveLogger extends Lambda implements kotlin.jvm.functions.Function0 {
    public final String packageName;
    public PackageRemoveLogger(String pkgName) {
        super(0);
        this.packageName = pkgName;
    }
    @Override
    public final Object invoke() {
        return android.support.v4.media.StringConcat.builder("item state Changed when pkg removed: ").append(this.packageName).toString();
    }
}
