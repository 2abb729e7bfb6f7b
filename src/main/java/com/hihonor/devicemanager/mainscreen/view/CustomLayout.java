/*
 * RelativeLayout that overrides its measure specs with sizes taken from two integer weight
 * attributes. The constructor reads both from styled attributes, each defaulting to 1, and the
 * setters can change them later. onMeasure uses them directly as pixel sizes, not as proportions.
 * heightMode forces exact sizes, and landscape on screens that are not large passes the parent's
 * specs through. A separate static check reports whether pad casting is active.
 */
package com.hihonor.devicemanager.mainscreen.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.hihonor.android.app.ActivityManagerEx;

import app.log.HwLog;

import kotlin.jvm.internal.Intrinsics;

import app.pager.DeviceUtils;

import app.core.CommonUtils;

public final class CustomLayout extends RelativeLayout {
    public int layoutHeightWeight = 1;
    public int layoutWidthWeight = 1;
    public boolean heightMode;

    public CustomLayout(Context context, AttributeSet attributeSet) {
        // Delegates to the three-argument constructor with defStyle 0.
        this(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public CustomLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkNotNullParameter(context, "context");
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, CommonUtils.circleStyleables);
        Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "context.obtainStyledAttr…leable.CustomLayoutAttrs)");
        try {
            // Indexes follow the order of circleStyleables. Index 3 is the width weight and index
            // 2 the height weight, both defaulting to 1.
            this.layoutWidthWeight = obtainStyledAttributes.getInteger(3, 1);
            this.layoutHeightWeight = obtainStyledAttributes.getInteger(2, 1);
            obtainStyledAttributes.getDimensionPixelSize(1, 0);
            obtainStyledAttributes.getBoolean(0, false);
        } finally {
            // Recycling in finally returns the TypedArray even if an attribute read throws.
            obtainStyledAttributes.recycle();
        }
    }

    public final int getLayoutHeightWeight() {
        return this.layoutHeightWeight;
    }

    public final int getLayoutWidthWeight() {
        return this.layoutWidthWeight;
    }

    public final void setHeightMode(boolean heightMode) {
        this.heightMode = heightMode;
    }

    public final void setLayoutHeightWeight(int weight) {
        this.layoutHeightWeight = weight;
    }

    public final void setLayoutWidthWeight(int weight) {
        this.layoutWidthWeight = weight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Orientation only matters on screens that are not large. Configuration orientation 2 is
        // ORIENTATION_LANDSCAPE.
        boolean isLargeScreen = DeviceUtils.isLargeScreen();
        boolean isLandscape = false;
        if (!isLargeScreen) {
            Resources resources = getResources();
            Configuration configuration = resources == null ? null : resources.getConfiguration();
            if (configuration != null && configuration.orientation == 2) {
                isLandscape = true;
            }
        }
        int widthSpec;
        int height;
        int heightSpecMode;
        if (this.heightMode) {
            // 1073741824 is MeasureSpec.EXACTLY. For example, a width weight of 300 and a height
            // weight of 200 measure the layout at exactly 300 by 200 pixels.
            heightSpecMode = 1073741824;
            widthSpec = View.MeasureSpec.makeMeasureSpec(this.layoutWidthWeight, 1073741824);
            height = this.layoutHeightWeight;
        } else {
            if (isLandscape) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec),
                        View.MeasureSpec.getMode(widthMeasureSpec));
                height = View.MeasureSpec.getSize(heightMeasureSpec);
            } else {
                // The parent's mode is kept but its size is replaced by the weight. For example, a
                // parent spec of AT_MOST 1080 with a width weight of 1 becomes AT_MOST 1 pixel.
                widthSpec = View.MeasureSpec.makeMeasureSpec(this.layoutWidthWeight, View.MeasureSpec.getMode(widthMeasureSpec));
                height = this.layoutHeightWeight;
            }
            // In both branches that are not heightMode, the height keeps the parent's mode.
            heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
        }
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(height, heightSpecMode));
    }

    /**
     * Returns true only when the cast is not a mirror cast, the virtual display id is positive and
     * the screen is large. Any Throwable from the system calls is logged and yields false.
     */
    public static boolean isPadCasting() {
        try {
            boolean isNotMirrorCast = !ActivityManagerEx.isMirrorCast("padCast");
            int virtualDisplayId = ActivityManagerEx.getVirtualDisplayId("padCast");
            HwLog.logInfo("CustomLayout", " isMirrorCast = " + isNotMirrorCast + " virtualDisplayId = " + virtualDisplayId);
            if (!isNotMirrorCast || virtualDisplayId <= 0 || !DeviceUtils.isLargeScreen()) {
                return false;
            }
            return true;
        } catch (Throwable e) {
            HwLog.logInfo("CustomLayout", android.support.v4.media.StringConcat.builder(" e = ").append(e.getMessage()).toString());
            return false;
        }
    }
}
