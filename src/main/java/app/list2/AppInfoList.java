/*
 * Serializable result of an app-list request: a numeric error code, a message and the AppInfo
 * entries, with a labelled one-line toString.
 */
package app.list2;

import com.hihonor.dlinstall.clone.AppInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class AppInfoList implements Serializable {
    public int errorCode;
    public List<AppInfo> appInfoList;
    public String msg;

    /**
     * Keeps the caller's list reference as given, not a copy, so later changes the caller makes to
     * that list show through appInfoList.
     */
    public AppInfoList(int errorCode, String msg, ArrayList appInfoList) {
        this.errorCode = errorCode;
        this.msg = msg;
        this.appInfoList = appInfoList;
    }

    @Override
    public final String toString() {
        StringBuilder sb = android.support.v4.media.StringConcat.builder("AppInfoList{errorCode=");
        sb.append(errorCode);
        sb.append(", msg='");
        android.support.v4.media.StringConcat.append(sb, msg, '\'', ", appInfoList=");
        sb.append(appInfoList);
        sb.append('}');
        return sb.toString();
    }
}
