package attrs;

import updater.util.SystemAppUtils;

/** Attributes of the list-pattern row: hnIsHideLeftIcon, hnPatternType. */
public final class PatternStyleable {
    public static final int[] moveSupportLayout = SystemAppUtils.patternAttrs;

    private PatternStyleable() {
    }
}
