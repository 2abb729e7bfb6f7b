/*
 * A zero-argument Kotlin function object whose invoke returns the fixed string HSM_UI_MAIN on
 * every call; INSTANCE is a shared instance of it.
 */
package app.region;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class MainProcessName extends Lambda<String> implements Function0<String> {
    public static final MainProcessName INSTANCE = new MainProcessName();

    public MainProcessName() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "HSM_UI_MAIN";
    }
}
