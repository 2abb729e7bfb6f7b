/*
 * Decides whether the app runs in oversea mode. A secure setting equal to 1 answers yes at once.
 * Otherwise, or when no context or resolver is available, the answer comes from EntryBase's holder
 * instance.
 */
package app.support;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import app.core.CommonUtils;

import app.log.HwLog;

public final class OverseaStatus {
    public static final boolean isOverseaEnabled() {
        boolean isOverseaFlag = false;
        ContentResolver contentResolver;
        Context context = CommonUtils.appContext;
        if (context != null) {
            contentResolver = context.getContentResolver();
        } else {
            contentResolver = null;
        }
        if (contentResolver != null) {
            // Defaults to 0 when the key is absent. Only the exact value 1 sets the flag, so a
            // value of 2 leaves it false.
            int permissionStatus = Settings.Secure.getInt(contentResolver, "overseaswitch_status", 0);
            if (HwLog.infoEnabled) {
                Log.i(HwLog.tag, android.support.v4.media.StringConcat.builder("CustomizeWrapper", ':')
                        .append("permissionStatus is " + permissionStatus).toString());
            }
            if (permissionStatus == 1) {
                isOverseaFlag = true;
            } else {
                isOverseaFlag = false;
            }
        }
        if (isOverseaFlag) {
            return true;
        }
        Context appContext = CommonUtils.appContext;
        // Throws if the application context is null, because the fallback check needs a non-null
        // context.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(appContext, "getContext()");
        return EntryBase.Holder.INSTANCE.isOversea(appContext);
    }

}
