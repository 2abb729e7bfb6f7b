/*
 * Keeps a view's horizontal padding clear of the display's safe-inset regions. updateSafeInsets
 * reads the insets through a reflected static framework method, stores them, marks an update
 * pending in bit value 2 of stateFlags and posts a relayout. setWindowRect records the padding
 * rect the view wants and sets the same bit. applyPendingInsets then widens that rect with
 * computeInsets and hands it to applyPadding. applyPadding sets the padding, saves the original
 * start and end padding in view tags and passes the offsets to a SafeInsetDrawable background.
 * mode, read by parseAttributes, selects the behaviour: 2 disables insets, 1 always adds them, and
 * any other value adds them only where the view overlaps them.
 */
package app.view.insets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.hihonor.devicemanager.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

import app.core.CommonUtils;
import app.hover.pointer.ConfigLookup;
import app.logging.LogHelper;

public final class SafeInsetsHelper {
    /**
     * Shared by all instances; -1 means not yet read. Constructors read it from a resource while
     * it is negative.
     */
    public static int sBottomCornerInset;
    /**
     * Default framework class names. Below API 31 the static block may replace them with
     * configured strings.
     */
    public static String FRAMEWORK_RADIUSSIZEUTILS_CLASS_NAME;
    public static String FRAMEWORK_WINDOWMANAGER_LAYOUTPARAMSEX_CLASS_NAME;
    /**
     * Stays null when the class or method lookup fails; updateSafeInsets then uses an empty rect,
     * so no insets are applied.
     */
    public static Method displaySafeInsetsMethod;
    /**
     * 2 disables insets, 1 adds insets on both sides unconditionally, and any other value (default
     * 0) adds them only where the view overlaps an inset.
     */
    public int mode = 0;
    /**
     * Last insets read from the framework. computeInsets uses only the left and right sides.
     */
    public final Rect safeInsets = new Rect();
    /**
     * Padding rect recorded by setWindowRect; applyPendingInsets uses it as the base before insets
     * are added.
     */
    public final Rect windowRect = new Rect();
    /**
     * Bit value 1 is set while applyPadding runs; bit value 2 marks an update as pending until a
     * call with changed set to true clears it.
     */
    public int stateFlags = 0;
    public boolean navBarVisible = false;
    /**
     * setWindowRect accepts a rect only while this is false, and sets it to true when it does.
     */
    public boolean rectPending;
    /**
     * Removed before each post, so at most one relayout request is queued at a time.
     */
    public final Runnable relayoutRunnable;
    public final View view;

    static {
        SafeInsetsHelper.sBottomCornerInset = -1;
        SafeInsetsHelper.FRAMEWORK_RADIUSSIZEUTILS_CLASS_NAME = "com.hihonor.android.widget.RadiusSizeUtils";
        SafeInsetsHelper.FRAMEWORK_WINDOWMANAGER_LAYOUTPARAMSEX_CLASS_NAME = "com.hihonor.android.view.WindowManagerEx$LayoutParamsEx";
        // Only values that are Strings replace the defaults; any other configured value keeps the
        // built-in names.
        if(Build.VERSION.SDK_INT < 31) {
            Object config = ConfigLookup.getConfig("CLASS_NAME_RADIUSSIZEUTILS");
            if(config instanceof String) {
                SafeInsetsHelper.FRAMEWORK_RADIUSSIZEUTILS_CLASS_NAME = ((String)config);
            }

            config = ConfigLookup.getConfig("CLASS_NAME_LAYOUTPARAMSEX");
            if(config instanceof String) {
                SafeInsetsHelper.FRAMEWORK_WINDOWMANAGER_LAYOUTPARAMSEX_CLASS_NAME = ((String)config);
            }
        }
        
        // A missing class or method here is only logged, so class initialisation never fails on
        // it.
        try {
            Class.forName(SafeInsetsHelper.FRAMEWORK_RADIUSSIZEUTILS_CLASS_NAME).getDeclaredMethod("getRadiusSize", Context.class);
        }
        catch(ClassNotFoundException e) {
            LogHelper.warning("HwWidgetSafeInsets", "getRadiusSize ClassNotFoundException : " + SafeInsetsHelper.FRAMEWORK_RADIUSSIZEUTILS_CLASS_NAME);
        }
        catch(NoSuchMethodException e) {
            LogHelper.warning("HwWidgetSafeInsets", "getRadiusSize NoSuchMethodException : " + SafeInsetsHelper.FRAMEWORK_RADIUSSIZEUTILS_CLASS_NAME);
        }
        
        // The method is looked up once per class load and invoked statically with the WindowInsets
        // as its only argument.
        try {
            SafeInsetsHelper.displaySafeInsetsMethod = Class.forName(SafeInsetsHelper.FRAMEWORK_WINDOWMANAGER_LAYOUTPARAMSEX_CLASS_NAME).getDeclaredMethod("getDisplaySafeInsets", WindowInsets.class);
        }
        catch(ClassNotFoundException e) {
            LogHelper.warning("HwWidgetSafeInsets", "getDisplaySafeInsets ClassNotFoundException : " + SafeInsetsHelper.FRAMEWORK_WINDOWMANAGER_LAYOUTPARAMSEX_CLASS_NAME);
        }
        catch(NoSuchMethodException e) {
            LogHelper.warning("HwWidgetSafeInsets", "getDisplaySafeInsets NoSuchMethodException : " + SafeInsetsHelper.FRAMEWORK_WINDOWMANAGER_LAYOUTPARAMSEX_CLASS_NAME);
        }
        
    }

    public SafeInsetsHelper(@NonNull View view) {
        super();
        // The runnable reads this.view only when it runs, so creating it before view is assigned
        // is harmless.
        this.relayoutRunnable = new Runnable() {
            @Override
            public final void run() {
                SafeInsetsHelper.this.view.requestLayout();
            }
        };
        this.view = view;
        Resources resources = view.getResources();
        // For example, when the resource is missing, getIdentifier returns 0, so 0 is stored and
        // later constructors skip the lookup.
        if(resources != null && SafeInsetsHelper.sBottomCornerInset < 0) {
            int identifier = resources.getIdentifier("hn_uikit_safe_bottom_corner", "integer", "androidhnext");
            SafeInsetsHelper.sBottomCornerInset = identifier > 0 ? resources.getInteger(identifier) : 0;
        }

    }

    public void applyPendingInsets() {
        // Does nothing unless an inset or rect change is pending. Passing true as changed makes
        // applyPadding clear the pending bit and post a relayout.
        if((this.stateFlags & 2) == 0) {
            return;
        }

        this.applyPadding(this.view, this.computeInsets(this.windowRect, this.view), true);
    }

    public void applyPadding(View view, Rect rect, boolean changed) {
        // Mode 2 or a null view leaves the padding untouched, and so does a call with no pending
        // change.
        if(view == null || this.isSafeInsetDisabled()) {
            return;
        }

        if((this.stateFlags & 2) == 0) {
            return;
        }

        // While this bit is set, setWindowRect ignores new rects, so a rect reported during the
        // padding change is not taken as the desired one.
        this.stateFlags |= 1;
        // The old padding must be read before setPadding overwrites it, because it seeds the
        // original-padding tags.
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        view.setPadding(rect.left, rect.top, rect.right, rect.bottom);
        Drawable background = view.getBackground();
        // The tags hold the start and end padding seen on the first call; later calls reuse them
        // so offsets are measured from the original padding, not from padding that already
        // includes insets.
        Object startPadding = view.getTag(R.id.magic_origin_start_padding);
        Object endPadding = view.getTag(R.id.magic_origin_end_padding);
        // Layout direction 0 is left-to-right; in right-to-left layouts start maps to the right
        // side and end to the left.
        boolean layoutLtr = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 0;
        int startPaddingValue = layoutLtr ? paddingLeft : paddingRight;
        int endPaddingValue = layoutLtr ? paddingRight : paddingLeft;
        int startInset = layoutLtr ? rect.left : rect.right;
        int endInset = layoutLtr ? rect.right : rect.left;

        // The two tags are always written together below, so finding the start tag is taken to
        // mean the end tag is set as well.
        if(startPadding instanceof Integer) {
            startPaddingValue = ((Integer)startPadding).intValue();
            endPaddingValue = ((Integer)endPadding).intValue();
        }
        else {
            view.setTag(R.id.magic_origin_start_padding, startPaddingValue);
            view.setTag(R.id.magic_origin_end_padding, endPaddingValue);
        }

        // Example, left-to-right: original left padding 16 and safe left inset 80 give rect.left
        // 96 and startOffset 80. A later call still yields 80, because the tag keeps 16 even
        // though the padding is now 96.
        int startOffset = startInset - startPaddingValue;
        int endOffset = endInset - endPaddingValue;
        view.setTag(R.id.magic_safe_inset_start_offset, startOffset);
        view.setTag(R.id.magic_safe_inset_end_offset, endOffset);

        if(background instanceof SafeInsetDrawable) {
            ((SafeInsetDrawable)background).applySafeInsetOffset(startOffset, endOffset);
        }

        // -2 clears bit value 1 and -3 clears bit value 2, leaving the other bits unchanged.
        this.stateFlags &= -2;
        if(changed) {
            if(this.view != null) {
                this.view.removeCallbacks(this.relayoutRunnable);
                this.view.post(this.relayoutRunnable);
            }
            this.stateFlags &= -3;
        }

    }

    /**
     * Returns a copy of desiredRect with the inset widths added on the left or right only; top and
     * bottom are never changed. A null view or rect gives an empty rect.
     */
    public Rect computeInsets(Rect desiredRect, View view) {
        Rect result = new Rect();
        if(view == null || desiredRect == null) {
            return result;
        }

        result.set(desiredRect);
        // With no positive left or right inset, or in mode 2, the desired rect is returned as is.
        boolean safeInsetsEmpty = this.safeInsets == null || (this.safeInsets.left <= 0 && this.safeInsets.right <= 0);
        if(this.isSafeInsetDisabled() || safeInsetsEmpty) {
            return result;
        }

        Rect leftViewRect = new Rect();
        Rect rootViewRect = new Rect();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The view's bounds in window coordinates are compared below with the inset regions and
        // the root view's right edge.
        leftViewRect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        View rootView = view.getRootView();
        if(rootView == null) {
            return result;
        }

        rootView.getLocationInWindow(location);
        rootViewRect.set(location[0], location[1], location[0] + rootView.getWidth(), location[1] + rootView.getHeight());
        if(this.mode == 1) {
            if(this.safeInsets.left > 0) {
                result.left = desiredRect.left + this.safeInsets.left;
            }

            if(this.safeInsets.right > 0) {
                result.right = desiredRect.right + this.safeInsets.right;
            }
        }
        else {
            // The left inset is added only if the view's left edge lies inside the left inset
            // region.
            if(this.safeInsets.left > 0 && leftViewRect.left < this.safeInsets.left) {
                result.left = desiredRect.left + this.safeInsets.left;
            }

            // Example: root spans 0 to 1080 with a right inset of 80. A view ending at 1080 gives
            // 1000 < 1080, so 80 is added; a view ending at 900 gets nothing.
            if(this.safeInsets.right > 0 && rootViewRect.right - this.safeInsets.right < leftViewRect.right) {
                result.right = desiredRect.right + this.safeInsets.right;
            }
        }

        Context context = view.getContext();
        if(context != null) {
            WindowManager windowManager = (WindowManager)context.getSystemService("window");
            if(windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                display.getRotation();
            }

        }

        return result;
    }

    public boolean isSafeInsetDisabled() {
        // True only for mode 2; every other mode value allows insets.
        boolean disabled = this.mode == 2 ? true : false;
        return disabled;
    }

    public void parseAttributes(Context context, AttributeSet attrs) {
        if(context == null || attrs == null) {
            LogHelper.warning("HwWidgetSafeInsets", "parse cutout mode error");
            return;
        }

        // Index 0 of CommonUtils.cutoutStyleables becomes the mode, defaulting to 0. The
        // TypedArray must be recycled after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, CommonUtils.cutoutStyleables);
        this.mode = a.getInt(0, 0);
        a.recycle();
    }

    public void setWindowRect(int left, int top, int right, int bottom) {
        Rect rect = new Rect(left, top, right, bottom);
        boolean attached = this.view == null ? false : this.view.isAttachedToWindow();
        // Ignored when the view is detached, while applyPadding is running, or once a rect has
        // already been accepted.
        if(!attached || (this.stateFlags & 1) != 0 || this.rectPending) {
            return;
        }

        this.windowRect.set(rect);
        this.rectPending = true;
        this.stateFlags |= 2;
    }

    public void updateSafeInsets(WindowInsets windowInsets) {
        Rect seiRect = null;
        Method method = SafeInsetsHelper.displaySafeInsetsMethod;
        if(method != null) {
            seiRect = new Rect();
            if(windowInsets != null) {
                try {
                    // The framework method is static, so it is invoked with a null receiver. A
                    // non-Rect result or an exception leaves seiRect empty, which means no insets.
                    Object result = method.invoke(null, windowInsets);
                    if(result instanceof Rect) {
                        seiRect = ((Rect)result);
                    }
                }
                catch(IllegalAccessException illegalEx) {
                    LogHelper.error("HwWidgetSafeInsets", "getDisplaySafeInsets IllegalAccessException", null);
                }
                catch(InvocationTargetException invokeEx) {
                    LogHelper.error("HwWidgetSafeInsets", "getDisplaySafeInsets InvocationTargetException", null);
                }
            }
        }
        else {
            seiRect = new Rect();
        }

        if(seiRect == null) {
            seiRect = new Rect();
        }

        View view = this.view;
        // The global setting defaults to 0 when missing, so the navigation bar counts as visible
        // unless the setting is nonzero.
        boolean hasNavBar = view == null ? false : Settings.Global.getInt(view.getContext().getContentResolver(), "navigationbar_is_min", 0) == 0;
        // Only a change in the insets or in navigation-bar visibility stores the new value, marks
        // an update pending and posts a relayout; a repeated value does nothing.
        if(!this.safeInsets.equals(seiRect) || this.navBarVisible != hasNavBar) {
            this.safeInsets.set(seiRect);
            this.stateFlags |= 2;
            this.navBarVisible = hasNavBar;
            if(this.view != null) {
                this.view.removeCallbacks(this.relayoutRunnable);
                this.view.post(this.relayoutRunnable);
            }

            if((this.view != null) && this.view.getContext() != null) {
                Resources res = this.view.getContext().getResources();
                int identifier = res.getIdentifier("navigation_bar_height", "dimen", "android");
                if(identifier > 0) {
                    res.getDimensionPixelSize(identifier);
                }

            }

        }

    }
}
