package app.embedding;

import kotlin.jvm.internal.Lambda;

/* Creates the shared SplitRuleConfig on first access of the lazy instance. */
public final class SplitRuleConfigProvider extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final SplitRuleConfigProvider INSTANCE = new SplitRuleConfigProvider();

    public SplitRuleConfigProvider() {
        super(0);
    }

    /**
     * Each call builds a new config; sharing comes only from the lazy instance.
     */
    @Override
    public final Object invoke() {
        return new SplitRuleConfig();
    }
}
