// Stand-in for the maker's routing SDK request info (com.hihonor.framework.network.grs.GrsBaseInfo).
package com.hihonor.framework.network.grs;

import android.content.Context;

public class GrsBaseInfo {
    public final Context context;
    public String appName;
    public String serCountry;

    public GrsBaseInfo(Context context) {
        this.context = context;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }
}
