/*
 * Resolves the API host for the app market service through GRS, keyed by a two-letter country
 * code. The country comes from a vendor system property cached in SystemAppUtils.appTag, then the
 * SIM country, then the default locale, and is upper-cased. The host found is cached in two
 * volatile statics and reused while the country stays the same. A failed or empty lookup returns
 * fallbackHost without caching, so the next call asks GRS again.
 */
package appmarket.net;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.hihonor.framework.network.grs.GrsBaseInfo;
import com.hihonor.framework.network.grs.GrsClient;

import updater.util.SystemAppUtils;

import java.util.Locale;

public final class GrsHostResolver {
    public static volatile String cachedCountry;
    public static volatile String cachedHost;

    public static final String fallbackHost = xorDecode(new byte[]{});

    static {
        xorDecode(new byte[]{});
        xorDecode(new byte[]{});
        xorDecode(new byte[]{});
        xorDecode(new byte[]{});
        xorDecode(new byte[]{});
    }

    public static String resolveGrsHost(Context context) {
        // Because an empty property result is stored in appTag too, the properties are read again
        // on every call until one yields a value.
        String vendorCountry = SystemAppUtils.appTag;
        if (TextUtils.isEmpty(vendorCountry)) {
            vendorCountry = SystemAppUtils.getSystemProperty("");
            if (TextUtils.isEmpty(vendorCountry)) {
                vendorCountry = SystemAppUtils.getSystemProperty("ro.hw.country");
        }
           SystemAppUtils.appTag  = (vendorCountry);
        }
        if (!"".equalsIgnoreCase(vendorCountry) && !"".equalsIgnoreCase(vendorCountry)) {
            if ("".equalsIgnoreCase(vendorCountry)) {
                vendorCountry = "";
            }
        } else {
            vendorCountry = "";
        }
        String countryCode = vendorCountry;
        // Anything not exactly two characters is discarded, so a value like "CHN" falls through to
        // the SIM and locale checks.
        if (TextUtils.isEmpty(countryCode) || countryCode.length() != 2) {
            countryCode = "";
        }
        SystemAppUtils.logSystemAppsDebug("DeviceUtils",
                "getVendorCountryCode=" + countryCode);
        if (TextUtils.isEmpty(countryCode)) {
            try {
                // Any failure here, including a null service, is logged and leaves countryCode
                // empty, so the locale fallback runs.
                TelephonyManager manager = (TelephonyManager) context.getApplicationContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                countryCode = manager.getSimCountryIso();
            } catch (Throwable throwable) {
                SystemAppUtils.logSystemAppsError("DeviceUtils",
                        "get country iso error", throwable);
            }
            SystemAppUtils.logSystemAppsDebug("DeviceUtils", "getSimCountryIso=" + countryCode);
        }
        if (TextUtils.isEmpty(countryCode)) {
            Locale locale = Locale.getDefault();
            countryCode = locale.getCountry();
            SystemAppUtils.logSystemAppsDebug("DeviceUtils",
                    "getLocaleCountryCode=" + countryCode);
        }
        if (!TextUtils.isEmpty(countryCode)) {
            // Locale.ENGLISH keeps casing independent of the device locale; under a Turkish locale
            // "in" would otherwise become a dotted capital I.
            countryCode = countryCode.toUpperCase(Locale.ENGLISH);
        }
        // A lookup happens on the first call, after a failed one, or when the country differs from
        // the one the cached host was resolved for.
        if (TextUtils.isEmpty(cachedCountry) || TextUtils.isEmpty(cachedHost)
                || !cachedCountry.equals(countryCode)) {
            String apiHost = null;
            try {
                SystemAppUtils.logSystemAppsInfo("HostRequest",
                        "get grs host for appstore api, " + countryCode);
                GrsBaseInfo baseInfo = new GrsBaseInfo(context);
                baseInfo.setAppName("systemappsupdater");
                baseInfo.setSerCountry(countryCode);
                GrsClient client = new GrsClient(context, baseInfo);
                apiHost = client.synGetGrsUrl("com.hihonor.upsdk.appmarket.server", "ROOT");
            } catch (Throwable e) {
                SystemAppUtils.logSystemAppsWarning("HostRequest",
                        "get grs host error " + e);
            }
            if (TextUtils.isEmpty(apiHost)) {
                SystemAppUtils.logSystemAppsWarning("HostRequest", "grs host is empty");
                return fallbackHost;
            }
            cachedHost =  apiHost;
            cachedCountry = countryCode;
        }
        return cachedHost;
    }

    // Decodes an encoded string in place by XOR with a repeating key
    public static String xorDecode(byte[] encoded) {
        // The key index wraps at key.length, so with this three-byte key the fifth byte (index 4)
        // uses key[1]. The input array is overwritten, and new String uses the platform default
        // charset.
        byte[] key = {0, 0, 0};
        int keyPos = 0;
        for (int i = 0; i < encoded.length; i++) {
            encoded[i] = (byte) (encoded[i] ^ key[keyPos++]);
            if (keyPos == key.length) {
                keyPos = 0;
            }
        }
        return new String(encoded);
    }
}
