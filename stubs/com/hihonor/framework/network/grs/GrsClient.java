// Stand-in for the maker's routing SDK client (com.hihonor.framework.network.grs.GrsClient): resolves a
// service to the address a setting gives, the system property "grs.<service>" (for a country, "grs.<service>.<country>"
// first); null when no route is set.
package com.hihonor.framework.network.grs;

import android.content.Context;

public class GrsClient {
    private final GrsBaseInfo baseInfo;

    public GrsClient(Context context, GrsBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public String synGetGrsUrl(String serviceName, String key) {
        String url = System.getProperty("grs." + serviceName + "." + baseInfo.serCountry);
        return url != null ? url : System.getProperty("grs." + serviceName);
    }
}
