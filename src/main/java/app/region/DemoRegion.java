/*
 * Decides whether the device counts as a demo build by reading two system properties through
 * SystemPropertiesEx; isDemoVersion just returns isDemoRegion. Loading the class also reads
 * ro.product.name once, with UNDEFINED as the default.
 */
package app.region;

import com.hihonor.android.os.SystemPropertiesEx;

/**
 * demo版本
 *
 */
public final class DemoRegion {
    private static final String RO_PRODUCT_NAME = "ro.product.name";
    private static final String PROPERTY_UNDEFINED = "UNDEFINED";
    private static final String VENDOR_CHINA = "";
    private static final String VENDOR_DEMO = "demo";
    private static final String READ_ONLY_VENDOR_COUNTRY = "msc.sys.vendor";
    private static final String READ_ONLY_COUNTRY = "msc.sys.country";

    static {
        // 获取属性ro.product.name 如果没有获取到，则返回默认值：UNDEFINED
        SystemPropertiesEx.get(RO_PRODUCT_NAME, PROPERTY_UNDEFINED);
    }

    // 厂商或国家属性为demo时即为demo版本
    public static final boolean isDemoRegion() {
        // Each lookup falls back to VENDOR_CHINA when the property is unset. The comparison is
        // exact and case-sensitive, so a value such as Demo does not count. Either property alone
        // set to demo makes the result true.
        boolean vendor_isDemo = VENDOR_DEMO.equals(SystemPropertiesEx.get(READ_ONLY_VENDOR_COUNTRY, VENDOR_CHINA));
        boolean country_isDemo = VENDOR_DEMO.equals(SystemPropertiesEx.get(READ_ONLY_COUNTRY, VENDOR_CHINA));
        return vendor_isDemo || country_isDemo;
    }

    public static boolean isDemoVersion() {
        return isDemoRegion();
    }
}
