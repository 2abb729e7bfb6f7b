package app.embedding;

import j4.j_2;

/* Creates the shared SplitRuleConfig on first access of the lazy instance. */
public final class SplitRuleConfigProvider extends j_2 implements i4.a_2 {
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
