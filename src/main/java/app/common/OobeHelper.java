package app.common;

import android.content.ContentResolver;
import android.provider.Settings;

import app.core.CommonUtils;
import app.log.HwLog;

/**
 * OOBE用户协议工具类
 */
public final class OobeHelper {
    /**
     * isOobeAgreed
     *
     * @return boolean
     */
    public static boolean isOobeAgreed() {
        ContentResolver resolver = CommonUtils.appContext.getContentResolver();
        // An unset setting reads as 0, so only a stored value of exactly 1 counts as agreed.
        // CommonUtils.appContext must be set beforehand.
        boolean agreed = Settings.System.getInt(resolver, "hsm.policy.status", 0) == 1;
        HwLog.logInfo("OobeHelper", "isOobeAgreed:" + agreed);
        return agreed;
    }
}
