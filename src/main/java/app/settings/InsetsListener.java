/*
 * Window insets listener shared by several screens, where kind picks how target is cast and which
 * padding routine runs. Kinds 0 and 3 recompute embedded side padding for a fragment's scrolling
 * view. Kind 1, and any kind above 3, feed the insets to a blur pattern so it recomputes its
 * surrounding padding. Kind 2 strips the toolbar's top padding. Every branch returns the insets it
 * received without consuming any of them.
 */
package app.settings;

import android.view.View;
import android.view.WindowInsets;

import app.embedding.EmbeddingUtils;

import com.hihonor.android.widget.HwToolbar;
import com.hihonor.devicemanager.mainscreen.MainScreenActivity;
import com.hihonor.devicemanager.mainscreen.OneClickOptimizeActivity;
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern;

import kotlin.jvm.internal.Intrinsics;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    // Selects which kind of target the insets are applied to.
    public final int kind;
    /**
     * The target is a MainEmbeddingFragment, MainScreenActivity, HwToolbar,
     * OneClickOptimizeFragment or HnBlurBasePattern, matching kind. A mismatched pair fails with
     * ClassCastException only when insets arrive.
     */
    public final Object target;

    public InsetsListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        switch (kind) {
            case 0: {
                MainEmbeddingFragment mainEmbeddingFragment = (MainEmbeddingFragment) this.target;
                Intrinsics.checkNotNullParameter(mainEmbeddingFragment, "this$0");
                Intrinsics.checkNotNullParameter(view, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(windowInsets, "windowInsets");
                // mainActivity must be initialized before insets are dispatched; otherwise this
                // throws instead of padding.
                MainScreenActivity mainActivity = mainEmbeddingFragment.mainActivity;
                if (mainActivity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mainActivity");
                    throw null;
                }
                EmbeddingUtils.setEmbedSidePadding(mainActivity, mainEmbeddingFragment.recyclerView, "MainScreenActivity");
                return windowInsets;
            }
            case 1: {
                MainScreenActivity mainScreenActivity = (MainScreenActivity) this.target;
                int initialPosition = MainScreenActivity.INITIAL_POSITION;
                Intrinsics.checkNotNullParameter(mainScreenActivity, "this$0");
                Intrinsics.checkNotNullParameter(view, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(windowInsets, "windowInsets");
                HnBlurBasePattern hnBlurBasePattern = mainScreenActivity.blurPattern;
                // The activity's blur pattern may be absent, in which case the insets are returned
                // with no padding work.
                if (hnBlurBasePattern != null) {
                    hnBlurBasePattern.computeAroundPadding(windowInsets);
                }
                return windowInsets;
            }
            case 2:
                OneClickOptimizeActivity.removeToolbarTopPadding((HwToolbar) this.target, windowInsets);
                return windowInsets;
            case 3: {
                OneClickOptimizeFragment fragment = (OneClickOptimizeFragment) this.target;
                int requestCode = OneClickOptimizeFragment.requestCodeDefault;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(view, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(windowInsets, "windowInsets");
                // Uses the fragment's log tag as the name argument, together with its scroll
                // container, which that fragment looks up without a null check.
                EmbeddingUtils.setEmbedSidePadding(fragment.getActivity(), fragment.scrollContainer, fragment.tag);
                return windowInsets;
            }
            // Any kind outside 0 to 3 lands here and expects the target itself to be a blur
            // pattern.
            default: {
                HnBlurBasePattern hnBlurBasePattern = (HnBlurBasePattern) this.target;
                int e0 = HnBlurBasePattern.DEFAULT_VALUE;
                hnBlurBasePattern.computeAroundPadding(windowInsets);
                return windowInsets;
            }
        }
    }
}
