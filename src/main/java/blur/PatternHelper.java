/*
 * Wires a view into an HnBlurBasePattern so its scrolling drives the pattern's BlurController, and
 * also holds small stateless view helpers. The static initializer looks up
 * View.computeVerticalScrollRange once; BlurController.getContentHeight invokes it and treats a
 * null lookup as an unknown height. bindScrollView marks the controller, hands the view to the
 * pattern and installs listeners that call BlurController.onScrollChanged.
 */
package blur;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

import app.logging.LogHelper;

import app.view.scroll.OverScrollTarget;
import app.view.scroll.ScrollBarAnimator;

import java.lang.reflect.Method;

public final class PatternHelper {
    /**
     * Null when the lookup failed, so readers must check before invoking.
     */
    public static Method scrollableViewMethod;

    static {
        try {
            scrollableViewMethod = View.class.getDeclaredMethod("computeVerticalScrollRange");
        } catch (NoSuchMethodException unused) {
            scrollableViewMethod = null;
            LogHelper.warning("HnPatternHelper", "NoSuchMethodException computeVerticalScrollRange");
        }
    }

    public static void bindScrollView(View view, HnBlurBasePattern hnBlurBasePattern) {
        BlurController blurController = hnBlurBasePattern.getBlurController();
        // Makes later updateBlurState calls apply changes directly instead of through the
        // container counters.
        blurController.scrollInitialized = true;
        hnBlurBasePattern.setScrollableView(view);
        // WebView gets no listener here; its position comes from the pattern's
        // WebViewBlurCallback. A view holds only one scroll change listener, so this replaces any
        // earlier one.
        if (!(view instanceof WebView)) {
            view.setOnScrollChangeListener(new ScrollChangeListener(blurController));
        }
        if (view instanceof OverScrollTarget) {
            OverScrollTarget overScrollTarget = (OverScrollTarget) view;
            // start and each animation frame re-run the blur check with i = 0, which type 1
            // ignores in favour of the overscroll offset; end does nothing.
            overScrollTarget.setViewOverScrollListenerForScrollBar(new ScrollBarAnimator() {
                @Override
                public void setFraction(float f) {
                    blurController.onScrollChanged(view, 0);
                }

                @Override
                public void start() {
                    blurController.onScrollChanged(view, 0);
                }

                @Override
                public void end() {
                }
            });
        }
    }

    public static void bindScrollableView(View view, HnBlurBasePattern hnBlurBasePattern) {
        bindScrollView(view, hnBlurBasePattern);
    }

    public static void bindRecyclerView(HwRecyclerView hwRecyclerView, HnBlurBasePattern hnBlurBasePattern) {
        // null also fails the instanceof check and is logged; binding is skipped when the pattern
        // is null or already holds this view.
        if (!(hwRecyclerView instanceof RecyclerView)) {
            LogHelper.error("HnPatternHelper", "The view is not RecyclerView, view = " + hwRecyclerView, null);
        } else if ((hwRecyclerView == null || hnBlurBasePattern == null || hnBlurBasePattern.getScrollableView() == hwRecyclerView) ? false : true) {
            bindScrollView(hwRecyclerView, hnBlurBasePattern);
        }
    }

    public static boolean isPaddingChanged(View view, int i, int i2, int i3, int i4) {
        // Compares left, top, right and bottom in that order and returns true at the first
        // difference.
        if (view.getPaddingLeft() != i) {
            return true;
        }
        if (view.getPaddingTop() != i2) {
            return true;
        }
        if (view.getPaddingRight() != i3) {
            return true;
        }
        if (view.getPaddingBottom() != i4) {
            return true;
        }
        return false;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform status bar height; the result is 0 when the resource is absent.
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            return context.getResources().getDimensionPixelSize(identifier);
        }
        return 0;
    }

    public static void scrollViewBy(int i, View view) {
        // Moves content by -i: an overscroll target has its offset set to -i rather than shifted,
        // a list scrolls by -i, and other views are left alone.
        if (view instanceof OverScrollTarget) {
            ((OverScrollTarget) view).setOverScrollOffset(-i);
        } else if (view instanceof AbsListView) {
            ((AbsListView) view).scrollListBy(-i);
        }
    }
}
