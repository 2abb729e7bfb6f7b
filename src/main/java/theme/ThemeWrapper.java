package theme;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

/**
 * Gives a kit widget a context whose theme carries the widget's default style.
 */
public final class ThemeWrapper {
    private ThemeWrapper() {
    }

    /**
     * Returns the context itself when its theme already sets the style attribute, otherwise the
     * context wrapped with the widget's own theme.
     *
     * @param context caller's context
     * @param styleAttr the widget's style attribute, or 0
     * @param themeResId the widget's default theme
     */
    public static Context wrapContext(Context context, int styleAttr, int themeResId) {
        if (context == null) {
            return null;
        }
        TypedValue value = new TypedValue();
        if (styleAttr != 0 && context.getTheme().resolveAttribute(styleAttr, value, true)) {
            return context;
        }
        return new ContextThemeWrapper(context, themeResId);
    }
}
