/*
 * Reports, as a Kotlin no-argument function, whether the build characteristics property says
 * tablet; DeviceUtils wraps the shared INSTANCE in a lazy value.
 */
package app.pager;

import com.hihonor.android.os.SystemPropertiesEx;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TabletTypeSupplier extends Lambda<Boolean> implements Function0<Boolean> {
    public static final TabletTypeSupplier INSTANCE = new TabletTypeSupplier();

    public TabletTypeSupplier() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Boolean invoke() {
        // The match is exact; an unset property yields "default", which compares unequal, so the
        // answer is false.
        return Boolean.valueOf(Intrinsics.areEqual("tablet", SystemPropertiesEx.get("ro.build.characteristics", "default")));
    }
}
