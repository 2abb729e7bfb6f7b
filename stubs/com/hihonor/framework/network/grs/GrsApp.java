// Stand-in for the maker's routing SDK entry (com.hihonor.framework.network.grs.GrsApp): the brand prefix of
// its asset names and the country the device was issued for (system property ro.product.locale.region, else the locale's).
package com.hihonor.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

public class GrsApp {
    private static final GrsApp INSTANCE = new GrsApp();

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    public String getBrand(String separator) {
        return "";
    }

    public String getIssueCountryCode(Context context) {
        String region = System.getProperty("ro.product.locale.region");
        return TextUtils.isEmpty(region) ? Locale.getDefault().getCountry().toUpperCase(Locale.ENGLISH) : region;
    }
}
