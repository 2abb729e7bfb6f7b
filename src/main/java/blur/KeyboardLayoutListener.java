package blur;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final HnBlurBasePattern pattern;

    public final View view;

    public int previousKeyboardHeight;

    public int bottomInset;

    public KeyboardLayoutListener(View view, HnBlurBasePattern pattern) {
        this.pattern = pattern;
        this.view = view;
        // -1 in both fields means no layout pass has run yet.
        previousKeyboardHeight = -1;
        bottomInset = -1;
    }

    @Override
    public final void onGlobalLayout() {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        // Height of the area covered below the visible frame (keyboard plus navigation bar)
        int coveredHeight = view.getRootView().getHeight() - rect.bottom;
        int navBarHeight = HnBlurBasePattern.navBarHeightOf(pattern);
        int inset = 0;
        // Only the height beyond the navigation bar counts as keyboard. For example, root 2400,
        // rect.bottom 1400 and nav bar 120 give covered 1000 and inset 880.
        if (coveredHeight > navBarHeight) {
            // A pass at the same height keeps the inset, as the keyboard still covers the view.
            if (coveredHeight != previousKeyboardHeight) {
                previousKeyboardHeight = coveredHeight;
            }
            inset = coveredHeight - navBarHeight;
        } else {
            // Resetting to 0 when the keyboard is hidden makes its next appearance count as a
            // change.
            previousKeyboardHeight = 0;
        }
        bottomInset = inset;
    }
}
