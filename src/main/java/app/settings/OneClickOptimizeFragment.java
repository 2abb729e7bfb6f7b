/*
 * Builds and sizes the one-click optimize screen. onCreateView inflates the layout, caches its
 * views, hides the progress chart, binds the scroll container to a blur pattern when the fragment
 * is visible, and refreshes the tips. onViewCreated then creates the MainScreenController
 * presenter and calls updateLayout, which derives the upper area's size from display metrics and
 * rearranges the circle, button and upper layouts. Configuration changes rerun updateLayout and
 * the tips refresh and install an insets listener. onDestroy removes that listener, and
 * onDestroyView releases the presenter.
 */
package app.settings;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import app.common.DisplayUtils;
import app.embedding.EmbeddingUtils;
import app.layout.TipsLayoutUtils;
import app.log.HwLog;
import app.pager.DeviceUtils;
import app.screen.ScreenConfigBuilder;
import app.tips.TipsController;

import blur.PatternHelper;

import com.hihonor.devicemanager.R;
import com.hihonor.devicemanager.mainscreen.view.CustomLayout;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hnprogresschart.widget.HnCircleProgressChart;

import kotlin.jvm.internal.Intrinsics;

import mainscreen.MainScreenController;

import java.lang.reflect.Method;

/**
 * Fragment hosting the one-click optimize screen.
 */
public final class OneClickOptimizeFragment extends Fragment {
    /**
     * Log tag; InsetsListener kind 3 also passes it to the embedding side-padding routine.
     */
    public final String tag = "OneClickOptimizeFragment";
    /**
     * This and the view fields below are assigned in onCreateView. Until then, every guarded read
     * of them throws an uninitialized-property exception, so updateLayout must not run earlier.
     */
    public RelativeLayout mainScreenRelativeLayout;
    public CustomLayout upperLayout;
    public RelativeLayout circleLayout;
    public View oneKeyButtonParent;
    public HnCircleProgressChart progressView;
    public ViewGroup tipsView;
    public TipsController tipsViewController;
    /**
     * Looked up without a null check, so it stays null when the layout has no
     * container_scrollview; each use in this class checks for null.
     */
    public NestedScrollView scrollContainer;
    public static final int requestCodeDefault = 0;
    /**
     * Stays null until onViewCreated runs with an attached activity; the callbacks skip it while
     * it is null.
     */
    public MainScreenController presenter;
    /**
     * Taken from the container's root view in onCreateView; it stays null when there is no
     * container or no such view.
     */
    public HnBlurBasePattern blurPattern;

    /**
     * Recomputes the screen from current display metrics. It sizes the upper custom layout, clears
     * the main layout's side margins, centres the progress circle, and places the button area
     * below the upper layout at a column-grid width. It pins the upper layout to the top only when
     * no tips are visible. isOrientationChanged is true only from onConfigurationChanged and
     * enables the landscape trim.
     */
    public final void updateLayout(boolean isOrientationChanged) {
        CustomLayout customLayout = upperLayout;
        if (customLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("upperLayout");
            throw null;
        }
        Activity activity = getActivity();
        Intrinsics.checkNotNull(activity);
        int statusBarHeight = DeviceUtils.dimenPixelSize(R.dimen.statusbar_height);
        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
        int actionBarHeight = activity.getResources().getDimensionPixelSize(typedValue.resourceId);
        int navigationBarHeight = 0;
        ContentResolver cr = activity.getContentResolver();
        int navigationGestureEnabled = 0;
        if (cr != null) {
            // A missing resolver leaves the value at 0, which counts as a bottom bar being
            // present.
            navigationGestureEnabled = Settings.Global.getInt(cr, "navigationbar_is_min", 0);
        }
        boolean hasBottomBar = navigationGestureEnabled == 0;
        if (hasBottomBar) {
            // getIdentifier returns 0 when the platform dimen is absent, so the app's own
            // navigationbar_height is used instead.
            int bottomBarID = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (bottomBarID > 0) {
                navigationBarHeight = activity.getResources().getDimensionPixelSize(bottomBarID);
            } else {
                navigationBarHeight = activity.getResources().getDimensionPixelSize(R.dimen.navigationbar_height);
            }
        } else {
            navigationBarHeight = 0;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The upper area is 45% of the screen height minus the navigation, action and status bars.
        // Example: a 2400 px screen with bars of 120, 144 and 96 gives (2400 - 120 - 144 - 96) *
        // 0.45 = 918 px, and the cast truncates any fraction.
        int newHeight = (int) ((((metrics.heightPixels - navigationBarHeight) - actionBarHeight) - statusBarHeight) * 0.45f);
        int newWidth = metrics.widthPixels;
        if (CustomLayout.isPadCasting()) {
            // When casting to a pad, only the navigation bar is subtracted, e.g. (2400 - 120) *
            // 0.45 = 1026 px.
            newHeight = (int) ((metrics.heightPixels - navigationBarHeight) * 0.45f);
            newWidth = metrics.widthPixels;
        }
        HwLog.logInfo("CustomLayout", "initView upperLayout height= " + newHeight + " navigationBarHeight=" + navigationBarHeight + " statusBarHeight=" + statusBarHeight + "actionBarHeight=" + actionBarHeight + "metrics=" + metrics);
        // A height above the width makes both weights 45% of the width, so width 1000 gives 450
        // and 450. Otherwise the computed height and the full width are used, e.g. 918 and 1080.
        if (newHeight > newWidth) {
            customLayout.layoutWidthWeight = customLayout.layoutHeightWeight = (int) (newWidth * 0.45f);
        } else {
            customLayout.layoutHeightWeight = newHeight;
            customLayout.layoutWidthWeight = newWidth;
        }
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        HwLog.logInfo("CustomLayout", "rotation= " + rotation);
        // Rotation 1 is Surface.ROTATION_90. Only then, on a large screen and after a
        // configuration change, is 32 dp taken off the width weight.
        if (rotation == 1 && DeviceUtils.isLargeScreen() && isOrientationChanged) {
            customLayout.layoutWidthWeight -= DisplayUtils.dpToPx(32.0f);
        }
        String str = tag;
        Activity activity2 = getActivity();
        Intrinsics.checkNotNull(activity2);
        HwLog.logInfo(str, "initScreenOrientation newWidth = -1 isLand = false" + ("isEmbdinged" + EmbeddingUtils.isSplitActive(activity2)));
        RelativeLayout relativeLayout = mainScreenRelativeLayout;
        if (relativeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainScreenRelativeLayout");
            throw null;
        }
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams2 = layoutParams instanceof RelativeLayout.LayoutParams ? (RelativeLayout.LayoutParams) layoutParams : null;
        if (layoutParams2 != null) {
            layoutParams2.setMarginStart(0);
            layoutParams2.setMarginEnd(0);
            relativeLayout.setLayoutParams(layoutParams2);
        }
        RelativeLayout relativeLayout2 = circleLayout;
        if (relativeLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("circleLayout");
            throw null;
        }
        final View view = relativeLayout2.findViewById(R.id.circleProgressLayout);
        ViewGroup.LayoutParams layoutParams4 = view.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams5 = layoutParams4 instanceof RelativeLayout.LayoutParams ? (RelativeLayout.LayoutParams) layoutParams4 : null;
        if (layoutParams5 != null) {
            // Rule 14 is CENTER_HORIZONTAL and 13 is CENTER_IN_PARENT, so the circle goes from
            // horizontal-only centring to centring on both axes.
            layoutParams5.removeRule(14);
            layoutParams5.addRule(13);
            view.setLayoutParams(layoutParams5);
        }
        View view2 = oneKeyButtonParent;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("oneKeyButtonParent");
            throw null;
        }
        ViewGroup.LayoutParams layoutParams6 = view2.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams7 = layoutParams6 instanceof RelativeLayout.LayoutParams ? (RelativeLayout.LayoutParams) layoutParams6 : null;
        if (layoutParams7 != null) {
            ScreenConfigBuilder builder = new ScreenConfigBuilder(getActivity());
            builder.setLayoutMode(1);
            builder.addBreakpoint(560, 8);
            builder.addBreakpoint(900, 12);
            builder.applyDefaults(getActivity(), true);
            DisplayMetrics metrics2 = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics2);
            builder.init(getActivity(), metrics2.widthPixels, metrics2.heightPixels, metrics2.density);
            // The button area spans two grid columns when the computed grid has at most 4 columns,
            // and four columns otherwise; the casts truncate the float widths.
            layoutParams7.width = builder.columns <= 4 ? (int) (builder.getColumnWidth(1) * 2) : (int) (builder.getColumnWidth(1) * 4);
            layoutParams7.bottomMargin = DeviceUtils.isLargeScreen() ? 0 : DeviceUtils.dimenPixelSize(R.dimen.magic_dimens_element_vertical_middle_2);
            layoutParams7.topMargin = 0;
            layoutParams7.addRule(14);
            CustomLayout customLayout2 = upperLayout;
            if (customLayout2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("upperLayout");
                throw null;
            }
            // Rule 3 is BELOW and rule 14 centres horizontally. A RelativeLayout rule can only
            // refer to a sibling, so the next block moves the button area next to the upper
            // layout.
            layoutParams7.addRule(3, customLayout2.getId());
            view2.setLayoutParams(layoutParams7);
        }
        ViewParent upperParent = customLayout.getParent();
        RelativeLayout upperParentLayout = upperParent instanceof RelativeLayout ? (RelativeLayout) upperParent : null;
        if (upperParentLayout != null) {
            final int indexOfChild = upperParentLayout.indexOfChild(view2);
            // The button area is moved out of the circle layout only when it is not already a
            // child of the upper layout's parent, so repeated calls never add it twice.
            if (indexOfChild == -1) {
                relativeLayout2.removeView(view2);
                upperParentLayout.addView(view2);
            }
        }
        ViewGroup.LayoutParams layoutParams8 = customLayout.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams9 = layoutParams8 instanceof RelativeLayout.LayoutParams ? (RelativeLayout.LayoutParams) layoutParams8 : null;
        if (layoutParams9 != null) {
            // -1 is MATCH_PARENT in both directions.
            layoutParams9.width = -1;
            layoutParams9.height = -1;
            ViewGroup viewGroup = tipsView;
            if (viewGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tipsView");
                throw null;
            }
            // Rule 10 is ALIGN_PARENT_TOP. With visible tips the upper layout is released from the
            // top; otherwise it is pinned there.
            if (TipsLayoutUtils.hasVisibleChild(viewGroup)) {
                layoutParams9.removeRule(10);
            } else {
                layoutParams9.addRule(10);
            }
        }
        customLayout.setLayoutParams(layoutParams9);
        HnCircleProgressChart hnCircleProgressView = progressView;
        if (hnCircleProgressView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressView");
            throw null;
        }
        // Deferred through the progress chart's message queue, so it runs after this method
        // returns rather than inline.
        hnCircleProgressView.post(new androidx.window.area.ActionRunnable(4, this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        String str = tag;
        if (HwLog.infoEnabled) {
            Log.i(HwLog.tag, str + ':' + (OneClickOptimizeFragment.class.getSimpleName() + " onCreateView!"));
        }
        // attachToRoot is false because the framework adds the returned view to container itself.
        View view = inflater.inflate(R.layout.main_screen_optimize_layout, container, false);
        View findViewById = view.findViewById(R.id.optimize_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.optimize_layout)");
        mainScreenRelativeLayout = (RelativeLayout) findViewById;
        View findViewById2 = view.findViewById(R.id.optimize_upper_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.optimize_upper_layout)");
        upperLayout = (CustomLayout) findViewById2;
        View findViewById3 = view.findViewById(R.id.optimize_circle_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.optimize_circle_layout)");
        circleLayout = (RelativeLayout) findViewById3;
        View findViewById4 = view.findViewById(R.id.optimize_button_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.optimize_button_layout)");
        oneKeyButtonParent = findViewById4;
        View findViewById5 = view.findViewById(R.id.scan_image);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById(R.id.scan_image)");
        progressView = (HnCircleProgressChart) findViewById5;
        scrollContainer = (NestedScrollView) view.findViewById(R.id.container_scrollview);
        HnCircleProgressChart hnCircleProgressView = progressView;
        if (hnCircleProgressView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressView");
            throw null;
        }
        // The chart starts hidden; nothing in this class makes it visible again.
        hnCircleProgressView.setVisibility(View.INVISIBLE);
        View findViewById6 = view.findViewById(R.id.ai_tips_view_stub);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "view.findViewById(R.id.ai_tips_view_stub)");
        tipsView = (ViewGroup) findViewById6;
        CustomLayout customLayout = upperLayout;
        if (customLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("upperLayout");
            throw null;
        }
        customLayout.setHeightMode(true);
        HnBlurBasePattern hnBlurBasePattern = null;
        if (container != null) {
            View rootView = container.getRootView();
            if (rootView != null) {
                hnBlurBasePattern = (HnBlurBasePattern) rootView.findViewById(R.id.hn_blur_pattern);
            }
        }
        blurPattern = hnBlurBasePattern;
        // Binding happens only when the fragment is shown and visible to the user, and is skipped
        // when the pattern already tracks this container. setUserVisibleHint repeats the same
        // check for later visibility changes.
        if (hnBlurBasePattern != null && !isHidden() && getUserVisibleHint()) {
            NestedScrollView nestedScrollView = scrollContainer;
            com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern pattern = blurPattern;
            Method method = PatternHelper.scrollableViewMethod;
            if (nestedScrollView != null && pattern != null && pattern.getScrollableView() != nestedScrollView) {
                PatternHelper.bindScrollableView(nestedScrollView, pattern);
            }
        }
        ViewGroup viewGroup = tipsView;
        if (viewGroup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tipsView");
            throw null;
        }
        TipsController tipsController = new TipsController(viewGroup);
        tipsViewController = tipsController;
        // This is the only place tipsViewController is set, and onConfigurationChanged throws if
        // it is still unset.
        tipsController.refresh();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        String str = tag;
        if (HwLog.infoEnabled) {
            Log.i(HwLog.tag, str + ':' + (OneClickOptimizeFragment.class.getSimpleName() + " onViewCreated"));
        }
        // Without an activity, the fragment stops after the base call and leaves presenter null.
        if (getActivity() == null) {
            HwLog.logInfo(tag, "activity is null");
        }
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() == null) {
            return;
        }
        Activity activity = getActivity();
        Intrinsics.checkNotNull(activity);
        Looper mainLooper = Looper.getMainLooper();
        Intrinsics.checkNotNullExpressionValue(mainLooper, "getMainLooper()");
        // The presenter runs on the main looper, registers its receivers at once and is sent
        // message 30 after 600 ms.
        MainScreenController mainScreenController = new MainScreenController(activity, view, mainLooper, "MsStateMachineOpz");
        mainScreenController.registerReceivers();
        mainScreenController.sendMessageDelayed(30, 600L);
        presenter = mainScreenController;
        Intrinsics.checkNotNullExpressionValue(getResources().getConfiguration(), "resources.configuration");
        // false skips the large-screen landscape width trim that only configuration changes apply.
        updateLayout(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HwLog.logInfo(tag, "onActivityResult() called with: requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);
        MainScreenController mainScreenController = presenter;
        if (mainScreenController != null) {
            // Results are dropped while no presenter exists.
            mainScreenController.onDetectResult(requestCode, resultCode);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        HwLog.logInfo(tag, "onConfigurationChanged");
        // true lets the large-screen landscape trim apply.
        updateLayout(true);
        TipsController tipsController = tipsViewController;
        if (tipsController == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tipsViewController");
            throw null;
        }
        tipsController.refresh();
        View view = scrollContainer;
        if (view != null) {
            // Each configuration change installs a new listener that replaces the previous one. It
            // reapplies embedding side padding whenever insets are dispatched later.
            view.setOnApplyWindowInsetsListener(new InsetsListener(3, this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        View view = scrollContainer;
        if (view != null) {
            // Clearing the listener stops the view from holding a reference to this fragment.
            view.setOnApplyWindowInsetsListener(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MainScreenController mainScreenController = presenter;
        if (mainScreenController != null) {
            // Releases the presenter together with the view it was built on.
            mainScreenController.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MainScreenController mainScreenController = presenter;
        if (mainScreenController != null) {
            MainScreenController.ScanningState scanningState = mainScreenController.scanningState;
            Intrinsics.checkNotNullParameter(scanningState, "destState");
            // Each resume moves the presenter to its scanning state, entered on its next message.
            mainScreenController.nextState = scanningState;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Menu visibility follows the visibility hint.
        setMenuVisibility(isVisibleToUser);
        if (!isHidden() && isVisibleToUser) {
            NestedScrollView nestedScrollView = scrollContainer;
            com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern pattern = blurPattern;
            Method method = PatternHelper.scrollableViewMethod;
            if (nestedScrollView != null && pattern != null && pattern.getScrollableView() != nestedScrollView) {
                PatternHelper.bindScrollableView(nestedScrollView, pattern);
            }
        }
    }
}
