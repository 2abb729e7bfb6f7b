// Stand-in for the device framework's package manager extension (com.hihonor.android.content.pm.PackageManagerEx).
// It holds the packages each app declares it uses (the host declares them, as a package's manifest would).
package com.hihonor.android.content.pm;

import com.hihonor.android.app.UsesPackageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PackageManagerEx {
    private static final Map<String, List<UsesPackageInfo>> USES = new ConcurrentHashMap<>();

    public PackageManagerEx() {
    }

    /** Host side: packageName declares that it uses this package. */
    public static void declareUsesPackage(String packageName, UsesPackageInfo info) {
        USES.computeIfAbsent(packageName, k -> new ArrayList<>()).add(info);
    }

    public static void clearUsesPackages(String packageName) {
        USES.remove(packageName);
    }

    public static List<UsesPackageInfo> getUsesPackages(String packageName) {
        List<UsesPackageInfo> list = USES.get(packageName);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
