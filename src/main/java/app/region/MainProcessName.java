package app.region;

import function.Function0;

import internal.BaseLambda;

public final class MainProcessName extends BaseLambda implements Function0 {
    public static final MainProcessName INSTANCE = new MainProcessName();

    public MainProcessName() {
        super(0);
    }

    /**
     * Always returns the fixed name "HSM_UI_MAIN"; INSTANCE is shared, with arity zero.
     */
    @Override
    public final Object invoke() {
        return "HSM_UI_MAIN";
    }
}
